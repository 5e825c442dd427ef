/*
 * Holds fixed string codes for channel, product-category and scheme kinds. ChannelType and
 * SchemeType return their code through getType, while ProdCategory exposes it as the public field
 * code; emptyText is a static field that can be reassigned.
 */
package com.hikvision.security.support.common;

public class ProdConstants {

	public static String emptyText = "";

	public enum ChannelType {
		ALL("100"), PRD("1"), PURCHASE("3");

		private String type;

		private ChannelType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	public enum ProdCategory {
		PRD("1"), SCHEME("2"), TECHARTICLE("3"), PURCHASE("4"), SEARCHBRANCH("5"), SCHEME_NEW(
				"6");

		public String code;

		private ProdCategory(String code) {
			this.code = code;
		}
	}

	public enum SchemeType {
		PRD("1"), SCHEME("2"), SCHEME_NEW("3");

		private String type;

		private SchemeType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}
}
