package com.peldetec.goldpalace.interfaces;

import tools.BeaconKey;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnListFragmentInteractionListener {
    /**
     * 全部钥匙列表item点击动作
     */
    public abstract void onListFragmentInteraction(BeaconKey item);
}
