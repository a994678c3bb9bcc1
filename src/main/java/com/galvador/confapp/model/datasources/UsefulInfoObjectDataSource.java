/*
 * Stores useful-information entries in the "UsefulInfoObjects" table, keyed by a text identifier.
 * parseJSON() turns a JSON object into column values. Along the way it resolves image link paths
 * through an ImageObjectDataSource and stores only the resulting image ids. objectFromCursor()
 * reverses this by loading those images back by id, while objectData() builds the same column set
 * from an in-memory UsefulInfoObject. The two public listings return rows in different orders:
 * alphabetically by title, or by grid position.
 */
package com.galvador.confapp.model.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ImageObject;
import com.galvador.confapp.model.objects.UsefulInfoObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UsefulInfoObjectDataSource extends LocalObjectDataSource
{
	protected final static String DB_KEY_ACTIONLINK = "actionLink";
	protected final static String DB_KEY_BACKGROUNDCOLOR = "backgroundColor";
	protected final static String DB_KEY_BACKGROUNDIMAGE = "backgroundImage";
	protected final static String DB_KEY_CONTENT = "content";
	protected final static String DB_KEY_EVENTIDENTIFIER = "eventIdentifier";
	protected final static String DB_KEY_IMAGE = "image";
	protected final static String DB_KEY_OFFSETIMAGEY = "offsetImageY";
	protected final static String DB_KEY_POSX = "posX";
	protected final static String DB_KEY_POSY = "posY";
	protected final static String DB_KEY_SIZEIMAGEMAXHEIGHT = "sizeImageMaxHeight";
	protected final static String DB_KEY_SIZEIMAGEMINHEIGHT = "sizeImageMinHeight";
	protected final static String DB_KEY_SIZEMINHEIGHT = "sizeMinHeight";
	protected final static String DB_KEY_SIZEWIDTH = "sizeWidth";
	protected final static String DB_KEY_TEXTCOLOR = "textColor";
	protected final static String DB_KEY_TITLE = "title";
	protected final static String DB_KEY_TYPE = "type";


	protected static String DB_TABLE = "UsefulInfoObjects";
	/**
	 * The identifier column is inherited rather than declared here. The other sixteen names must
	 * match DB_TABLE_CREATE, parseJSON, objectData and objectFromCursor.
	 */
	protected static String[] DB_COLUMNS = new String[] {DB_KEY_IDENTIFIER,
														 DB_KEY_ACTIONLINK,
														 DB_KEY_BACKGROUNDCOLOR,
														 DB_KEY_BACKGROUNDIMAGE,
														 DB_KEY_CONTENT,
														 DB_KEY_EVENTIDENTIFIER,
														 DB_KEY_IMAGE,
														 DB_KEY_OFFSETIMAGEY,
														 DB_KEY_POSX,
														 DB_KEY_POSY,
														 DB_KEY_SIZEIMAGEMAXHEIGHT,
														 DB_KEY_SIZEIMAGEMINHEIGHT,
														 DB_KEY_SIZEMINHEIGHT,
														 DB_KEY_SIZEWIDTH,
														 DB_KEY_TEXTCOLOR,
														 DB_KEY_TITLE,
														 DB_KEY_TYPE};

	/**
	 * The image columns are INTEGER because they hold ImageObject ids, not paths. posX and posY
	 * hold the grid position that getGridObjects() sorts by.
	 */
	public static String DB_TABLE_CREATE = "CREATE TABLE " + DB_TABLE + "("
														  + DB_KEY_IDENTIFIER + " TEXT PRIMARY KEY, "
														  + DB_KEY_ACTIONLINK + " TEXT, "
														  + DB_KEY_BACKGROUNDCOLOR + " TEXT, "
														  + DB_KEY_BACKGROUNDIMAGE + " INTEGER, "
														  + DB_KEY_CONTENT + " TEXT, "
														  + DB_KEY_EVENTIDENTIFIER + " TEXT, "
														  + DB_KEY_IMAGE + " INTEGER, "
														  + DB_KEY_OFFSETIMAGEY + " INTEGER, "
														  + DB_KEY_POSX + " INTEGER, "
														  + DB_KEY_POSY + " INTEGER, "
														  + DB_KEY_SIZEIMAGEMAXHEIGHT + " INTEGER, "
														  + DB_KEY_SIZEIMAGEMINHEIGHT + " INTEGER, "
														  + DB_KEY_SIZEMINHEIGHT + " INTEGER, "
														  + DB_KEY_SIZEWIDTH + " INTEGER, "
														  + DB_KEY_TEXTCOLOR + " TEXT, "
														  + DB_KEY_TITLE + " TEXT, "
														  + DB_KEY_TYPE + " INTEGER "
														  + ");";

	/**
	 * parseJSON uses this to turn link paths into ImageObjects, and objectFromCursor uses it to
	 * load them back by id. It must be set before either runs.
	 */
	private ImageObjectDataSource imageSource;

	public UsefulInfoObjectDataSource()
	{
		// Any SQLException from open() is dropped, and the image source is still created
		// afterward.
		try {
			this.open();
		}
		catch (SQLException e) {
		}
		this.imageSource = new ImageObjectDataSource();
	}


	public List<UsefulInfoObject> getListObjects()
	{
		// Sorted alphabetically by title.
		return super.getObjects(null, "title ASC");
	}

	public List<UsefulInfoObject> getGridObjects()
	{
		// Row-major order: by posY, then by posX within a row. For example, items at (x1,y0),
		// (x0,y1) and (x0,y0) come back as (0,0), (1,0), (0,1).
		return super.getObjects(null, "posY ASC, posX ASC");
	}

	@Override
	protected ContentValues parseJSON(JSONObject data, Map<String, Object> map) throws JSONException
	{
		// 17 columns minus the identifier gives a capacity of 16. The identifier is not filled in
		// here.
		ContentValues result = new ContentValues(UsefulInfoObjectDataSource.DB_COLUMNS.length - 1);

		JSONObject links = data.optJSONObject("links");
		// When "links" is absent, both paths passed to fromRequestPath are null. A null
		// ImageObject result leaves that image column NULL.
		ImageObject backgroundImage = this.imageSource.fromRequestPath(links == null ? null : optJsonString(links, "background_image"), true);
		ImageObject image = this.imageSource.fromRequestPath(links == null ? null : optJsonString(links, "image"), true);
		// size and position are optional nested objects, handled differently when missing. Without
		// position, posX and posY become 0; without size, all four size columns stay NULL.
		JSONObject size = data.optJSONObject("size");
		JSONObject position = data.optJSONObject("position");

		result.put(DB_KEY_ACTIONLINK, optJsonString(data, "action"));
		result.put(DB_KEY_BACKGROUNDCOLOR, toColor(data, "background_color", 1.0));
		result.put(DB_KEY_BACKGROUNDIMAGE, backgroundImage == null ? null : backgroundImage.getId());
		result.put(DB_KEY_CONTENT, optJsonString(data, "content"));
		result.put(DB_KEY_EVENTIDENTIFIER, optJsonString(data, "event"));
		result.put(DB_KEY_IMAGE, image == null ? null : image.getId());
		// JSONObject.optInt returns 0 when a key is absent or cannot be read as a number. So
		// image_y and type default to 0, and a missing field inside a size or position object that
		// is present also becomes 0, not NULL.
		result.put(DB_KEY_OFFSETIMAGEY, data.optInt("image_y"));
		result.put(DB_KEY_POSX, position == null ? 0 : position.optInt("x"));
		result.put(DB_KEY_POSY, position == null ? 0 : position.optInt("y"));
		result.put(DB_KEY_SIZEIMAGEMAXHEIGHT, size == null ? null : size.optInt("image_max_height"));
		result.put(DB_KEY_SIZEIMAGEMINHEIGHT, size == null ? null : size.optInt("image_min_height"));
		result.put(DB_KEY_SIZEMINHEIGHT, size == null ? null : size.optInt("min_height"));
		result.put(DB_KEY_SIZEWIDTH, size == null ? null : size.optInt("width"));
		result.put(DB_KEY_TEXTCOLOR, toColor(data, "text_color", 1.0));
		result.put(DB_KEY_TITLE, optJsonString(data, "title"));
		result.put(DB_KEY_TYPE, data.optInt("type"));

		return result;
	}


	@Override
	protected ContentValues objectData(DataObject dataObject)
	{
		// Same capacity as in parseJSON; the identifier is left out.
		ContentValues result = new ContentValues(UsefulInfoObjectDataSource.DB_COLUMNS.length - 1);

		// Only a UsefulInfoObject is accepted; any other DataObject makes this cast throw
		// ClassCastException.
		UsefulInfoObject object = (UsefulInfoObject)dataObject;
		result.put(DB_KEY_ACTIONLINK, object.getActionLink());
		result.put(DB_KEY_BACKGROUNDCOLOR, object.getBackgroundColor());
		// A missing image stores NULL instead of an id, matching what parseJSON writes.
		result.put(DB_KEY_BACKGROUNDIMAGE, object.getBackgroundImage() == null ? null : object.getBackgroundImage().getId());
		result.put(DB_KEY_CONTENT, object.getContent());
		result.put(DB_KEY_EVENTIDENTIFIER, object.getEventIdentifier());
		result.put(DB_KEY_IMAGE, object.getImage() == null ? null : object.getImage().getId());
		result.put(DB_KEY_OFFSETIMAGEY, object.getOffsetImageY());
		result.put(DB_KEY_POSX, object.getPosX());
		result.put(DB_KEY_POSY, object.getPosY());
		result.put(DB_KEY_SIZEIMAGEMAXHEIGHT, object.getSizeImageMaxHeight());
		result.put(DB_KEY_SIZEIMAGEMINHEIGHT, object.getSizeImageMinHeight());
		result.put(DB_KEY_SIZEMINHEIGHT, object.getSizeMinHeight());
		result.put(DB_KEY_SIZEWIDTH, object.getSizeWidth());
		result.put(DB_KEY_TEXTCOLOR, object.getTextColor());
		result.put(DB_KEY_TITLE, object.getTitle());
		result.put(DB_KEY_TYPE, object.getType());
	
		return result;
	}

	@Override
	protected <T extends DataObject> T objectFromCursor(Cursor cursor)
	{
		UsefulInfoObject result = new UsefulInfoObject();

		// The identifier comes from the text primary key. The image columns are read as int ids
		// and passed to imageSource.getObject to rebuild the ImageObjects.
		result._setIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_IDENTIFIER)));
		result.setActionLink(cursor.getString(cursor.getColumnIndex(DB_KEY_ACTIONLINK)));
		result.setBackgroundColor(cursor.getString(cursor.getColumnIndex(DB_KEY_BACKGROUNDCOLOR)));
		result.setBackgroundImage(this.imageSource.getObject(cursor.getInt(cursor.getColumnIndex(DB_KEY_BACKGROUNDIMAGE))));
		result.setContent(cursor.getString(cursor.getColumnIndex(DB_KEY_CONTENT)));
		result.setEventIdentifier(cursor.getString(cursor.getColumnIndex(DB_KEY_EVENTIDENTIFIER)));
		result.setImage(this.imageSource.getObject(cursor.getInt(cursor.getColumnIndex(DB_KEY_IMAGE))));
		result.setOffsetImageY(cursor.getInt(cursor.getColumnIndex(DB_KEY_OFFSETIMAGEY)));
		result.setPosX(cursor.getInt(cursor.getColumnIndex(DB_KEY_POSX)));
		result.setPosY(cursor.getInt(cursor.getColumnIndex(DB_KEY_POSY)));
		result.setSizeImageMaxHeight(cursor.getInt(cursor.getColumnIndex(DB_KEY_SIZEIMAGEMAXHEIGHT)));
		result.setSizeImageMinHeight(cursor.getInt(cursor.getColumnIndex(DB_KEY_SIZEIMAGEMINHEIGHT)));
		result.setSizeMinHeight(cursor.getInt(cursor.getColumnIndex(DB_KEY_SIZEMINHEIGHT)));
		result.setSizeWidth(cursor.getInt(cursor.getColumnIndex(DB_KEY_SIZEWIDTH)));
		result.setTextColor(cursor.getString(cursor.getColumnIndex(DB_KEY_TEXTCOLOR)));
		result.setTitle(cursor.getString(cursor.getColumnIndex(DB_KEY_TITLE)));
		result.setType(cursor.getInt(cursor.getColumnIndex(DB_KEY_TYPE)));

		// The cast to T is unchecked here, so this line accepts any T. The caller must expect a
		// UsefulInfoObject; otherwise the ClassCastException appears where the result is used.
		return (T)result;

	}

	/**
	 * The inherited query helpers, such as getObjects, get this table name and column list through
	 * these two overrides.
	 */
	@Override
	protected String getDB_TABLE() {
		return DB_TABLE;
	}

	@Override
	protected String[] getDB_COLUMNS() {
		return DB_COLUMNS;
	}
}
