/*
 * Wraps the list of news categories, which may itself be null.
 */
package it.mediaset.radiomodule.api

data class NewsCategoryListResponse(val categories: List<NewsCategory>?)
