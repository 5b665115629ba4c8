package cn.fenterel.banquet.beans;

/**
 * Album folder of the picture picker: its path, name, first (newest) image and picture count.
 */
public class ImageFloder {
	private String dir;
	private String name;
	private String firstImagePath;
	private int count;

	/**
	 * Also takes the folder's name from the last path segment, e.g. "/sdcard/DCIM/Camera" gives "Camera".
	 */
	public void setDir(String dir) {
		this.dir = dir;
		this.name = dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getDir() {
		return dir;
	}

	public String getName() {
		return name;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
