/*
 * View contract for showing a map update dialog and taking loaded data.
 */
package com.milatro.maps.model;

import android.content.Context;

import com.milatro.maps.entity.MapUpdateEntity;

public interface IMapVersionV {

    void showDialog(MapUpdateEntity mapUpdateEntity, Context context);

    void loadData(Object data);
}
