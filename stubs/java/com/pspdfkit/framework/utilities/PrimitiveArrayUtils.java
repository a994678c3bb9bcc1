// Stand-in for the PDF SDK's PrimitiveArrayUtils.
package com.pspdfkit.framework.utilities;

import java.util.ArrayList;
import java.util.List;

public final class PrimitiveArrayUtils {
    private PrimitiveArrayUtils() {}

    public static int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) array[i] = list.get(i);
        return array;
    }

    public static List<Integer> toBoxedList(int[] array) {
        List<Integer> list = new ArrayList<>(array.length);
        for (int value : array) list.add(value);
        return list;
    }
}
