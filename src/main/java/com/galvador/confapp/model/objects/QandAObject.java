/*
 * Slot kind that adds nothing beyond the shared slot behavior.
 */
package com.galvador.confapp.model.objects;

public class QandAObject extends SchedulableDataObject {

}
