/*
 * One area with its id, its name and the list of Region entries under it, forming a two-level tree
 * of area then region.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 区域及其下的商圈（/district/index）。
 */
public class District {
	private String id;
	private String name;
	private List<Region> regions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Region> getRegions() {
		return regions;
	}

	public void setRegions(List<Region> regions) {
		this.regions = regions;
	}
}
