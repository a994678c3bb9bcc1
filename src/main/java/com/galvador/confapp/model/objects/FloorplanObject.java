/*
 * Describes one floor plan document: its title, local and request PDF paths, a type tag compared
 * against the TYPE_ constants, and a sort order. It also keeps a map from exhibitor identifier to
 * a rectangle stored as a comma-separated string. getExhibitorPosition parses that string on each
 * call. The add and remove methods edit the map in place, so a map must be set first.
 */
package com.galvador.confapp.model.objects;

import android.graphics.RectF;

import java.util.Map;

public class FloorplanObject extends DataObject {

    public static String TYPE_FLOORPLAN = "FLOORPLAN";
    public static String TYPE_GLOBAL = "GLOBAL";
    public static String TYPE_EVENTMAP = "MAP";

    protected String title;
    protected String pdfPath;
    protected String pdfRequestPath;
    protected String type;
    protected int order;

    protected Map<String, String> exhibitorPositions;

    /**
     * Parses "left,top,right,bottom" into a RectF, so "10,20,110,60" gives a rectangle 100 wide
     * and 40 tall. A missing or empty entry, or any count other than four parts, yields null. A
     * part that isn't a number makes Float.valueOf throw NumberFormatException.
     */
    public RectF getExhibitorPosition(String exhibitorIdentifier) {
        String coordinatesString = exhibitorPositions.get(exhibitorIdentifier);
        RectF position = null;
        if (coordinatesString != null && coordinatesString.length() != 0) {
            String[] coordinates = coordinatesString.split(",");
            if (coordinates.length == 4) {
                position = new RectF(Float.valueOf(coordinates[0]), Float.valueOf(coordinates[1]), Float.valueOf(coordinates[2]), Float.valueOf(coordinates[3]));
            }
        }
        return position;
    }

    public Map<String, String> getExhibitorPositions() {
        return exhibitorPositions;
    }
    public void setExhibitorPositions(Map<String, String> exhibitorPositions) {
        this.exhibitorPositions = exhibitorPositions;
    }
    public void addExhibitorPosition(String exhibitorIdentifier, String coordinatesString) {
        exhibitorPositions.put(exhibitorIdentifier, coordinatesString);
    }
    public void removeExhibitorPosition(String exhibitorIdentifier) {
        exhibitorPositions.remove(exhibitorIdentifier);
    }

    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }

    public String getPdfPath() {
        return pdfPath;
    }
    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getPdfRequestPath() {
        return pdfRequestPath;
    }
    public void setPdfRequestPath(String pdfRequestPath) {
        this.pdfRequestPath = pdfRequestPath;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
}
