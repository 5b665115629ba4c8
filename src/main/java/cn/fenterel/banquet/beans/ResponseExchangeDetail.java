/*
 * Models the data of one points-exchange order, not a whole response. It holds the exchanged
 * Goods, the quantity and point cost, the status and time, a DeliveryAddress and a list of Code
 * entries. ResponseCardOrderDetail and ResponseIntegralSubmit reuse its nested Goods,
 * DeliveryAddress and Code classes, so changing a field in one of them changes those beans too.
 * Every value is a String, counts and costs included.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 积分兑换详情（data）。status: 1待发货 2已发货 3已完成 4已退回
 */
public class ResponseExchangeDetail {
	private Goods goods;
	/**
	 * goods_num and point_cost are text and must be parsed before any arithmetic, e.g. "2" and
	 * "500".
	 */
	private String goods_num;
	private String point_cost;
	/**
	 * status holds the code and status_name its display text. The two are set independently, and
	 * nothing here keeps them in step.
	 */
	private String status;
	private String status_name;
	private String add_time;
	/**
	 * Null when no address was set; it also describes shipping progress through its express
	 * fields.
	 */
	private DeliveryAddress delivery_address;
	/**
	 * 合作商品的券码
	 */
	private List<Code> codes;

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getPoint_cost() {
		return point_cost;
	}

	public void setPoint_cost(String point_cost) {
		this.point_cost = point_cost;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public DeliveryAddress getDelivery_address() {
		return delivery_address;
	}

	public void setDelivery_address(DeliveryAddress delivery_address) {
		this.delivery_address = delivery_address;
	}

	public List<Code> getCodes() {
		return codes;
	}

	public void setCodes(List<Code> codes) {
		this.codes = codes;
	}

	/**
	 * 兑换的商品。is_partner_goods: "1"合作商品；partner_win_type: "1"券码 "2"网页；source_type: "1"提现 "2"代金券
	 */
	public static class Goods {
		private String goods_name;
		private String brand_name;
		/**
		 * source_type holds the code and source_type_name its label, set through separate setters
		 * with no check that they match.
		 */
		private String source_type;
		private String source_type_name;
		private String is_partner_goods;
		private String partner_win_type;
		/**
		 * Holds a link as plain text; no format is checked here.
		 */
		private String partner_success_link;

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		public String getSource_type() {
			return source_type;
		}

		public void setSource_type(String source_type) {
			this.source_type = source_type;
		}

		public String getSource_type_name() {
			return source_type_name;
		}

		public void setSource_type_name(String source_type_name) {
			this.source_type_name = source_type_name;
		}

		public String getIs_partner_goods() {
			return is_partner_goods;
		}

		public void setIs_partner_goods(String is_partner_goods) {
			this.is_partner_goods = is_partner_goods;
		}

		public String getPartner_win_type() {
			return partner_win_type;
		}

		public void setPartner_win_type(String partner_win_type) {
			this.partner_win_type = partner_win_type;
		}

		public String getPartner_success_link() {
			return partner_success_link;
		}

		public void setPartner_success_link(String partner_success_link) {
			this.partner_success_link = partner_success_link;
		}
	}

	/**
	 * 收货地址和物流。
	 */
	public static class DeliveryAddress {
		/**
		 * This block is also the delivery type of ResponseCardOrderDetail, so a field added here
		 * appears there as well. consignee, mobile and show_address describe the recipient.
		 */
		private String consignee;
		private String mobile;
		private String show_address;
		/**
		 * express_name, express_number and deliver_time describe the shipment and stay null until
		 * it is set.
		 */
		private String express_name;
		private String express_number;
		private String deliver_time;

		public String getConsignee() {
			return consignee;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getShow_address() {
			return show_address;
		}

		public void setShow_address(String show_address) {
			this.show_address = show_address;
		}

		public String getExpress_name() {
			return express_name;
		}

		public void setExpress_name(String express_name) {
			this.express_name = express_name;
		}

		public String getExpress_number() {
			return express_number;
		}

		public void setExpress_number(String express_number) {
			this.express_number = express_number;
		}

		public String getDeliver_time() {
			return deliver_time;
		}

		public void setDeliver_time(String deliver_time) {
			this.deliver_time = deliver_time;
		}
	}

	/**
	 * One code entry: a title and its data, both text. ResponseIntegralSubmit reuses this type for
	 * its codes list.
	 */
	public static class Code {
		private String code_title;
		private String code_data;

		public String getCode_title() {
			return code_title;
		}

		public void setCode_title(String code_title) {
			this.code_title = code_title;
		}

		public String getCode_data() {
			return code_data;
		}

		public void setCode_data(String code_data) {
			this.code_data = code_data;
		}
	}
}
