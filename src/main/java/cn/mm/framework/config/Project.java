/*
 * Singleton that maps a project type to its project id string. The type lives in a static field,
 * so setType on the single instance changes every later getProjectId() call. It starts as
 * PROJECT_TYPE_KING.
 */
package cn.mm.framework.config;

public class Project {

    private static int mType = Project.PROJECT_TYPE_KING; //默认的工程类型

    public static final int PROJECT_TYPE_KING = 1;
    public static final int PROJECT_TYPE_CENTER = 2;
    public static final int PROJECT_TYPE_JINTING = 3;

    private static Project ourInstance = new Project();

    private String PROJECT_ID_KING = "PROJECT158CE494A1B";
    private String PROJECT_ID_CENTER = "PROJECT1585CA7D4B3";
    private String PROJECT_ID_JINTING = "PROJECT1545FEB5090";

    /**
     * |--------------------------------------------------------------------------
     * | 获取单例模式
     * |--------------------------------------------------------------------------
     * |
     * |
     */
    public static Project getInstance() {
        return ourInstance;
    }

    private Project() {
    }

    /**
     * No validation is done; any int is stored.
     */
    public void setType(int type) {
        mType = type;
    }

    public String getProjectId() {
        // An unknown stored type falls back to the KING id; for example, mType 7 returns
        // PROJECT_ID_KING.
        String projectId = PROJECT_ID_KING;
        if (mType == PROJECT_TYPE_KING) {
            projectId = PROJECT_ID_KING;
        } else if (mType == PROJECT_TYPE_CENTER) {
            projectId = PROJECT_ID_CENTER;
        } else if (mType == PROJECT_TYPE_JINTING) {
            projectId = PROJECT_ID_JINTING;
        }
        return projectId;
    }

    public String getProjectId(int type) {
        // Unlike the no-argument overload, an unknown type here returns an empty string.
        String projectId = "";
        if (type == PROJECT_TYPE_KING) {
            projectId = PROJECT_ID_KING;
        } else if (type == PROJECT_TYPE_CENTER) {
            projectId = PROJECT_ID_CENTER;
        } else if (type == PROJECT_TYPE_JINTING) {
            projectId = PROJECT_ID_JINTING;
        }
        return projectId;
    }

    public String getBuildingId() {
        // Fixed value that does not depend on the project type.
        return "31010000012";
    }

    public int getType() {
        return mType;
    }
}
