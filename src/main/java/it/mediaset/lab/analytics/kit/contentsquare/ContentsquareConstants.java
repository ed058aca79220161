/*
 * Holds the custom variable names that the Contentsquare helpers attach to page views, one
 * constant per name in a nested interface.
 */
package it.mediaset.lab.analytics.kit.contentsquare;

class ContentsquareConstants {
	/**
	 * Interface fields are implicitly public, static and final, so each name is a compile-time
	 * string constant.
	 */
	interface CustomVarName {
		String ID = "id";
		String TYPE = "type";
		String SUB_TYPE = "sub_type";
		String CONTENT_ID = "content_id";
		String CONTENT_CATEGORY = "content_category"; // brand
		String CONTENT_SUB_CATEGORY = "content_sub_category";
		String CONTENT_GROUP = "content_group"; // Editorial Type
		String CHANNEL = "channel";
		String TITLE = "title";
		String SECTION = "section";
		String SUB_SECTION = "sub_section";
		String APP_NAME = "app_name";
	}
}
