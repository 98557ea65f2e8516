/*
 * Distinct request codes for startActivityForResult calls; the crop screen checks
 * PICK_IMAGE_FROM_GALLERY.
 */
package cn.mm.external.crop;

public interface RequestCodes {
    int OPEN_SETTING = 1001;
    int CHANGE_AVATAR_TAKE_PHOTO = 1002;
    int CHANGE_AVATAR_PICK_PHOTO = 1003;
    int PICK_IMAGE_FROM_GALLERY = 1004;
    int LOGIN = 1005;
    int ROUTE_LIST = 1006;
}
