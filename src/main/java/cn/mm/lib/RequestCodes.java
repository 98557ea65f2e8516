package cn.mm.lib;

/**
 * 描述: Activity跳转返回结果编码
 *
 */
public interface RequestCodes {
    /**
     * Values must stay distinct so that onActivityResult can tell each request apart.
     */
    int OPEN_SETTING = 1001;

    int CHANGE_AVATAR_TAKE_PHOTO = 1002;
    int CHANGE_AVATAR_PICK_PHOTO = 1003;
    int PICK_IMAGE_FROM_GALLERY = 1004;
    int LOGIN = 1005;

    int ROUTE_LIST=1006;
}
