/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A point on one floor of a building (map units, floor number). */
public class NPLocalPoint implements Parcelable {
    private double x;
    private double y;
    private final int floor;

    public NPLocalPoint(double x, double y, int floor) {
        this.x = x;
        this.y = y;
        this.floor = floor;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getFloor() {
        return floor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeInt(floor);
    }

    public static final Creator<NPLocalPoint> CREATOR = new Creator<NPLocalPoint>() {
        @Override
        public NPLocalPoint createFromParcel(Parcel in) {
            return new NPLocalPoint(in.readDouble(), in.readDouble(), in.readInt());
        }

        @Override
        public NPLocalPoint[] newArray(int size) {
            return new NPLocalPoint[size];
        }
    };

    @Override
    public String toString() {
        return "NPLocalPoint(" + x + ", " + y + ", floor " + floor + ")";
    }
}
