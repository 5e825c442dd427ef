/*
 * Maps a home-page product response from JSON with Gson into three levels. The outer response has
 * a message and code, under it is a list of groups each with an id and name, and under each group
 * is a list of product entries. Callers parse the whole tree with objectFromData on the outer
 * class, or a single group or product with the nested factories.
 */
package com.hikvision.security.support.bean;

import com.google.gson.Gson;

import java.util.List;

public class HomeProductsBean {

	private String message;
	private String code;
	/**
	 * Null when the key is absent, since Gson leaves reference fields unset.
	 */
	private List<DataBean> data;

	/**
	 * Creates a new Gson per call. Null or empty input yields null, and malformed JSON throws
	 * JsonSyntaxException.
	 */
	public static HomeProductsBean objectFromData(String str) {

		return new Gson().fromJson(str, HomeProductsBean.class);
	}

	public String getMessage() {
		return message;
	}

	public String getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One product group; products keeps the items in the order they appear in the JSON array.
	 */
	public static class DataBean {

		private int defineId;
		private String name;
		private List<ProductsBean> products;

		public static DataBean objectFromData(String str) {

			return new Gson().fromJson(str, DataBean.class);
		}

		public int getDefineId() {
			return defineId;
		}

		public String getName() {
			return name;
		}

		public List<ProductsBean> getProducts() {
			return products;
		}

		public void setDefineId(int defineId) {
			this.defineId = defineId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setProducts(List<ProductsBean> products) {
			this.products = products;
		}

		/**
		 * One product entry. Its int fields are kept as raw integers from the JSON, and each is 0
		 * when its key is missing.
		 */
		public static class ProductsBean {

			private int flag;
			/**
			 * Prices are strings, so no numeric parsing or rounding happens here; a JSON number
			 * under these keys is stored as its text.
			 */
			private String highPrice;
			private int hotFlag;
			private String lowPrice;
			private int prdClassId;
			private int prdType;
			private String prodImg;
			private String prodMode;
			private String prodName;
			private int topFlag;
			private int urlType;
			/**
			 * These four are typed Object, so Gson fills each with whatever JSON value arrives,
			 * such as a String for a string, a Double for a number, or a map for an object.
			 */
			private Object shareDesc;
			private Object htmlUrl;
			private Object comments;
			private Object keys;
			private int showPrice;

			/**
			 * Parses one product object without the surrounding group and response.
			 */
			public static ProductsBean objectFromData(String str) {

				return new Gson().fromJson(str, ProductsBean.class);
			}

			public int getFlag() {
				return flag;
			}

			public String getHighPrice() {
				return highPrice;
			}

			public int getHotFlag() {
				return hotFlag;
			}

			public String getLowPrice() {
				return lowPrice;
			}

			public int getPrdClassId() {
				return prdClassId;
			}

			public int getPrdType() {
				return prdType;
			}

			public String getProdImg() {
				return prodImg;
			}

			public String getProdMode() {
				return prodMode;
			}

			public String getProdName() {
				return prodName;
			}

			public int getTopFlag() {
				return topFlag;
			}

			public int getUrlType() {
				return urlType;
			}

			public Object getShareDesc() {
				return shareDesc;
			}

			public Object getHtmlUrl() {
				return htmlUrl;
			}

			public Object getComments() {
				return comments;
			}

			public Object getKeys() {
				return keys;
			}


			public void setFlag(int flag) {
				this.flag = flag;
			}

			public void setHighPrice(String highPrice) {
				this.highPrice = highPrice;
			}

			public void setHotFlag(int hotFlag) {
				this.hotFlag = hotFlag;
			}

			public void setLowPrice(String lowPrice) {
				this.lowPrice = lowPrice;
			}

			public void setPrdClassId(int prdClassId) {
				this.prdClassId = prdClassId;
			}

			public void setPrdType(int prdType) {
				this.prdType = prdType;
			}

			public void setProdImg(String prodImg) {
				this.prodImg = prodImg;
			}

			public void setProdMode(String prodMode) {
				this.prodMode = prodMode;
			}

			public void setProdName(String prodName) {
				this.prodName = prodName;
			}

			public void setTopFlag(int topFlag) {
				this.topFlag = topFlag;
			}

			public void setUrlType(int urlType) {
				this.urlType = urlType;
			}

			public void setShareDesc(Object shareDesc) {
				this.shareDesc = shareDesc;
			}

			public void setHtmlUrl(Object htmlUrl) {
				this.htmlUrl = htmlUrl;
			}

			public void setComments(Object comments) {
				this.comments = comments;
			}

			public void setKeys(Object keys) {
				this.keys = keys;
			}

			/**
			 * Accessors for showPrice sit apart from the rest; a missing key leaves 0.
			 */
			public int getShowPrice() {
				return showPrice;
			}

			public void setShowPrice(int showPrice) {
				this.showPrice = showPrice;
			}
		}
	}
}
