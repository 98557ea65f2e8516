/*
 * Model contract that asks for a building's current map version and reports through a callback.
 */
package com.milatro.maps.model;

import com.milatro.maps.callback.BaseRquestCallback;
import com.milatro.maps.entity.MapRequestEntity;

public interface IMapVersionM {

    void getCurrentMapVersionItem(final MapRequestEntity mapRequestEntity, BaseRquestCallback delegate);

}
