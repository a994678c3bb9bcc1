/*
 * Stores news articles in their own table with exactly the parent's news columns, supplying only
 * the table name and a NewsArticleObject for each row.
 */
package com.galvador.confapp.model.datasources;

import com.galvador.confapp.model.objects.NewsArticleObject;
import com.galvador.confapp.model.objects.NewsObject;

public class NewsArticleObjectDataSource extends NewsObjectDataSource {

	protected static String DB_TABLE = "NewsArticleObjects";
	
	protected static String[] DB_COLUMNS = NewsObjectDataSource.DB_COLUMNS;
		
	/**
	 * Same column definitions as the parent news table, under this table's name.
	 */
	public static String DB_TABLE_CREATE = "CREATE TABLE "+DB_TABLE+"("+NewsObjectDataSource.DB_TABLE_CREATE+");";
	
	// ----------------------
	// Overrides
	// ----------------------

	@SuppressWarnings("unchecked")
	@Override
	protected <T extends NewsObject> T newObject() {
		return (T) new NewsArticleObject();
	}
	
	@Override
	protected String getDB_TABLE() {
		return DB_TABLE;
	}

	@Override
	protected String[] getDB_COLUMNS() {
		return DB_COLUMNS;
	}
}
