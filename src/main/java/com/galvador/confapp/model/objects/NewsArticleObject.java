/*
 * A plain news item that keeps every field and behaviour of NewsObject unchanged.
 */
package com.galvador.confapp.model.objects;

public class NewsArticleObject extends NewsObject {}
