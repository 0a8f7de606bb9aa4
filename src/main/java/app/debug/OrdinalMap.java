/*
 * Builds a lookup table once, at class load, indexed by position, with as many slots as
 * enums.EnumOrdinals.values(9) returns, and gives nine positions case numbers from 1 to 9.
 */
package app.debug;

public abstract class OrdinalMap {
    public static final int[] ordinalMap;

    static {
        int[] iArr = new int[enums.EnumOrdinals.values(9).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Index 6 gets 3, so the numbers do not follow the index order: indexes 0, 1, 6, 2, 3,
            // 4, 5, 7, 8 map to 1 through 9.
            iArr[6] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[4] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        // The table is stored in the field only after every store has run. Slots that were never
        // assigned hold 0.
        ordinalMap = iArr;
    }
}
