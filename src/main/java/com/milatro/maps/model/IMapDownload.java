/*
 * Contract for fetching a map file by id from a named source.
 */
package com.milatro.maps.model;

import android.content.Context;

public interface IMapDownload {

    void downloadFileByID(String fileID, String source, Context context);
}
