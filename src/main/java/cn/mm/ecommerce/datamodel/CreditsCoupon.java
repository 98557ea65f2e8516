/*
 * Carries one coupon's ten fields so they can go into an Intent or Bundle as a Parcelable.
 * writeToParcel flattens them and the Parcel constructor, reached through CREATOR, rebuilds them.
 * A Parcel is read back by position, so both sequences must list the same fields in the same order
 * with the same types.
 */
package cn.mm.ecommerce.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户积分券或积分抵用券model
 */
public class CreditsCoupon implements Parcelable {

	private int ticketNo;
	private float ticketMoney;
	private int ticketIntegral;
	private String ticketName;
	private String ticketRemark;
	/**
	 * Start and end times are kept as strings, and no format is checked here.
	 */
	private String ticketStartTime;
	private String ticketEndTime;
	private int ticketType;
	/**
	 * Stock is held as a string, so it travels through writeString and readString rather than
	 * writeInt.
	 */
	private String ticketStock;
	private String ticketImg;


	public int getTicketNo() {
		return ticketNo;
	}


	public void setTicketNo(int ticketNo) {
		this.ticketNo = ticketNo;
	}


	public float getTicketMoney() {
		return ticketMoney;
	}


	public void setTicketMoney(float ticketMoney) {
		this.ticketMoney = ticketMoney;
	}


	public int getTicketIntegral() {
		return ticketIntegral;
	}


	public void setTicketIntegral(int ticketIntegral) {
		this.ticketIntegral = ticketIntegral;
	}


	public String getTicketName() {
		return ticketName;
	}


	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}


	public String getTicketRemark() {
		return ticketRemark;
	}


	public void setTicketRemark(String ticketRemark) {
		this.ticketRemark = ticketRemark;
	}


	public String getTicketStartTime() {
		return ticketStartTime;
	}


	public void setTicketStartTime(String ticketStartTime) {
		this.ticketStartTime = ticketStartTime;
	}


	public String getTicketEndTime() {
		return ticketEndTime;
	}


	public void setTicketEndTime(String ticketEndTime) {
		this.ticketEndTime = ticketEndTime;
	}


	public int getTicketType() {
		return ticketType;
	}


	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}


	public String getTicketStock() {
		return ticketStock;
	}


	public void setTicketStock(String ticketStock) {
		this.ticketStock = ticketStock;
	}


	public String getTicketImg() {
		return ticketImg;
	}


	public void setTicketImg(String ticketImg) {
		this.ticketImg = ticketImg;
	}


	public CreditsCoupon() {
		super();
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract: number, money, integral, name, remark, start, end, type,
		// stock, image. A new field needs the same position here and in the constructor below.
		dest.writeInt(this.ticketNo);
		dest.writeFloat(this.ticketMoney);
		dest.writeInt(this.ticketIntegral);
		dest.writeString(this.ticketName);
		dest.writeString(this.ticketRemark);
		dest.writeString(this.ticketStartTime);
		dest.writeString(this.ticketEndTime);
		dest.writeInt(this.ticketType);
		dest.writeString(this.ticketStock);
		dest.writeString(this.ticketImg);
	}

	protected CreditsCoupon(Parcel in) {
		this.ticketNo = in.readInt();
		this.ticketMoney = in.readFloat();
		this.ticketIntegral = in.readInt();
		this.ticketName = in.readString();
		this.ticketRemark = in.readString();
		this.ticketStartTime = in.readString();
		this.ticketEndTime = in.readString();
		this.ticketType = in.readInt();
		this.ticketStock = in.readString();
		this.ticketImg = in.readString();
	}

	/**
	 * Android looks up this static field, which must be named CREATOR, to rebuild coupons from a
	 * Parcel and to allocate arrays for typed array reads.
	 */
	public static final Parcelable.Creator<CreditsCoupon> CREATOR = new Parcelable.Creator<CreditsCoupon>() {
		@Override
		public CreditsCoupon createFromParcel(Parcel source) {
			return new CreditsCoupon(source);
		}

		@Override
		public CreditsCoupon[] newArray(int size) {
			return new CreditsCoupon[size];
		}
	};
}
