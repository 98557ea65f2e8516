/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk;

/** The language of the names the map shows. */
public enum NPMapLanguage {
    NPSimplifiedChinese, NPEnglish
}
