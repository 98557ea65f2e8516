/*
 * Holds one parking lock offered for booking: its ids, location name, MAC, password, name, status
 * and booking id. It implements Parcelable so Android can pass it between components.
 * writeToParcel and the Parcel constructor use one fixed order: seven strings, then lockStatus as
 * an int last, even though it is declared earlier.
 */
package cn.mm.park.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class BookPark implements Parcelable{
    private String lockId;
    private String poiId;
    private String geoName;
    private String lockMac;
    private String password;
    private int lockStatus;
    private String lockName;

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    /**
     * Declared after its accessors, but it is still written and read as the seventh string in the
     * parcel.
     */
    private String bookingId;

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field written here must be read back at the same position in BookPark(Parcel);
        // adding or reordering a field on only one side shifts every later read.
        dest.writeString(this.lockId);
        dest.writeString(this.poiId);
        dest.writeString(this.geoName);
        dest.writeString(this.lockMac);
        dest.writeString(this.password);
        dest.writeString(this.lockName);
        dest.writeString(this.bookingId);
        dest.writeInt(this.lockStatus);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<BookPark> CREATOR = new Creator<BookPark>() {
        @Override
        public BookPark createFromParcel(Parcel source) {
            return new BookPark(source);
        }

        @Override
        public BookPark[] newArray(int size) {
            return new BookPark[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote; CREATOR is the normal caller.
     */
    protected BookPark(Parcel in) {
        this.lockId = in.readString();
        this.poiId = in.readString();
        this.geoName = in.readString();
        this.lockMac = in.readString();
        this.password = in.readString();
        this.lockName = in.readString();
        this.bookingId = in.readString();
        this.lockStatus = in.readInt();
    }
}
