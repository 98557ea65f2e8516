/*
 * Looks up generated Android resource values by name through reflection on the app's R inner
 * classes. Each getter builds a class name from context.getPackageName() + ".R$" + type, so an app
 * "com.example.app" is searched in "com.example.app.R$drawable". It then reads the named static
 * field. On any failure it prints the stack trace and returns -1, or null for getStyleable, so
 * callers must check for those values. The R class must live in the package that getPackageName()
 * reports, or every lookup fails.
 */
package cn.mm.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 资源获取
 */
public final class RUtils {

    /**
     * Throwing here also stops creation through reflection, so only the static methods are usable.
     */
    private RUtils() {
        throw new Error("Do not need instantiate!");
    }

    /**
     * Nested classes have binary names joined with "$", which Class.forName requires, as in
     * "R$string".
     */
    private static final String JOIN = "$";
    private static final String POINT = ".";
    private static final String R = "R";

    private static final String ANIM = "anim";
    private static final String ATTR = "attr";
    private static final String COLOR = "color";
    private static final String DIMEN = "dimen";
    private static final String DRAWABLE = "drawable";
    private static final String ID = "id";
    private static final String LAYOUT = "layout";
    private static final String MENU = "menu";
    private static final String RAW = "raw";
    private static final String STRING = "string";
    private static final String STYLE = "style";
    private static final String STYLEABLE = "styleable";

    /**
     * Finds the id of an anim resource by its field name, or -1 if it is missing.
     */
    public static int getAnim(Context context, String name) {
        int anim = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + ANIM);
            Field field = clazz.getDeclaredField(name);
            // The field is static, so no instance is passed.
            anim = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return anim;
    }

    /**
     * Same lookup in R$attr.
     */
    public static int getAttr(Context context, String name) {
        int attr = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + ATTR);
            Field field = clazz.getDeclaredField(name);
            attr = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attr;
    }

    /**
     * Reads the color resource id from R$color, not the resolved color value.
     */
    public static int getColor(Context context, String name) {
        int color = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + COLOR);
            Field field = clazz.getDeclaredField(name);
            color = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    /**
     * Reads the dimen resource id, not a pixel size.
     */
    public static int getDimen(Context context, String name) {
        int dimen = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + DIMEN);
            Field field = clazz.getDeclaredField(name);
            dimen = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dimen;
    }

    /**
     * Same lookup in R$drawable.
     */
    public static int getDrawable(Context context, String name) {
        int drawable = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + DRAWABLE);
            Field field = clazz.getDeclaredField(name);
            drawable = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * View or item id from R$id; -1 on failure.
     */
    public static int getId(Context context, String name) {
        int id = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + ID);
            Field field = clazz.getDeclaredField(name);
            id = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Same lookup in R$layout.
     */
    public static int getLayout(Context context, String name) {
        int layout = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + LAYOUT);
            Field field = clazz.getDeclaredField(name);
            layout = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;
    }

    /**
     * Same lookup in R$menu.
     */
    public static int getMenu(Context context, String name) {
        int menu = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + MENU);
            Field field = clazz.getDeclaredField(name);
            menu = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menu;
    }

    /**
     * Same lookup in R$raw.
     */
    public static int getRaw(Context context, String name) {
        int raw = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + RAW);
            Field field = clazz.getDeclaredField(name);
            raw = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return raw;
    }

    /**
     * Returns the string resource id, not the text.
     */
    public static int getString(Context context, String name) {
        int string = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + STRING);
            Field field = clazz.getDeclaredField(name);
            string = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return string;
    }

    /**
     * Same lookup in R$style.
     */
    public static int getStyle(Context context, String name) {
        int style = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + STYLE);
            Field field = clazz.getDeclaredField(name);
            style = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return style;
    }

    /**
     * Unlike the other getters, returns the whole attribute array of a styleable, or null on
     * failure.
     */
    public static int[] getStyleable(Context context, String name) {
        int[] styleable = null;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + STYLEABLE);
            Field field = clazz.getDeclaredField(name);
            // Uses get rather than getInt because the field is an int[]; the cast fails inside the
            // try if the field is not one.
            styleable = (int[]) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return styleable;
    }

    /**
     * Finds the index of one attribute within a styleable array, which R stores as a field named
     * styleableName_attributeName. For example "MyView" and "color" read the field MyView_color,
     * and that index selects an entry of the array from getStyleable.
     */
    public static int getStyleableAttribute(Context context, String styleableName,
                                            String attributeName) {
        int attribute = -1;

        try {
            Class<?> clazz = Class.forName(context.getPackageName() + POINT + R + JOIN + STYLEABLE);
            Field field = clazz.getDeclaredField(styleableName + "_" + attributeName);
            attribute = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attribute;
    }

}
