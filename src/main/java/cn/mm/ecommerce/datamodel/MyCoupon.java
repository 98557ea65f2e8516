package cn.mm.ecommerce.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android Parcelable that holds one coupon's code, two float amounts, name, end time and two image
 * paths, so it can be passed through a Parcel. writeToParcel and the protected Parcel constructor
 * must write and read the seven fields in the same order and with the same types. Android rebuilds
 * instances through CREATOR.
 */
public class MyCoupon implements Parcelable
{
  /** 优惠码 **/
  private String ticketNo;

  /** 优惠券可抵用额度 **/
  private float ticketMoney;

  /** 使用优惠券需要支付的积分积分 **/
  private float ticketintegral;

  /** 优惠券名称 **/
  private String ticketName;

  /** 优惠券结束时间 **/
  private String ticketEndTime;

  /** 优惠券logo **/
  private String logoPath;

  /** 优惠券中百说图片 **/
  private String phonePath;

  public String getTicketNo()
  {
    return ticketNo;
  }

  public void setTicketNo(String ticketNo)
  {
    this.ticketNo = ticketNo;
  }

  public float getTicketMoney()
  {
    return ticketMoney;
  }

  public void setTicketMoney(float ticketMoney)
  {
    this.ticketMoney = ticketMoney;
  }

  public float getTicketintegral()
  {
    return ticketintegral;
  }

  public void setTicketintegral(float ticketintegral)
  {
    this.ticketintegral = ticketintegral;
  }

  public String getLogoPath()
  {
    return logoPath;
  }

  public void setLogoPath(String logoPath)
  {
    this.logoPath = logoPath;
  }

  public String getPhonePath()
  {
    return phonePath;
  }

  public void setPhonePath(String phonePath)
  {
    this.phonePath = phonePath;
  }

  public String getTicketName()
  {
    return ticketName;
  }

  public void setTicketName(String ticketName)
  {
    this.ticketName = ticketName;
  }

  public String getTicketEndTime()
  {
    return ticketEndTime;
  }

  public void setTicketEndTime(String ticketEndTime)
  {
    this.ticketEndTime = ticketEndTime;
  }

  public MyCoupon()
  {
  }

  @Override
  public int describeContents()
  {
    // Returns 0 because none of the fields is a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // The order is String, float, float, then four Strings. The constructor below reads in exactly
    // this order, so adding or reordering a field here without the same change there shifts every
    // later value.
    dest.writeString(ticketNo);
    dest.writeFloat(ticketMoney);
    dest.writeFloat(ticketintegral);
    dest.writeString(ticketName);
    dest.writeString(ticketEndTime);
    dest.writeString(logoPath);
    dest.writeString(phonePath);
  }

  /**
   * Android finds this public static field by name when unparcelling; renaming or removing it
   * makes unparcelling fail.
   */
  public static final Parcelable.Creator<MyCoupon> CREATOR = new Parcelable.Creator<MyCoupon>()
  {

    @Override
    public MyCoupon createFromParcel(Parcel source)
    {
      return new MyCoupon(source);
    }

    @Override
    public MyCoupon[] newArray(int size)
    {
      return new MyCoupon[size];
    }
  };

  protected MyCoupon(Parcel in)
  {
    // Mirrors writeToParcel field for field; readString gives back null where a null String was
    // written.
    this.ticketNo = in.readString();
    this.ticketMoney = in.readFloat();
    this.ticketintegral = in.readFloat();
    this.ticketName = in.readString();
    this.ticketEndTime = in.readString();
    this.logoPath = in.readString();
    this.phonePath = in.readString();
  }

}
