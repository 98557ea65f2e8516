/*
 * Serializable bean for one order line: product reference, name and icon, quantity, chosen color
 * and spec, two amounts, a discount list and a commented marker. Setters store values and list
 * references as given, with no validation and no derived totals.
 */
package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.List;

public class OrderDetailInfo implements Serializable
{

  private static final long serialVersionUID = 1L;

  private int id;

  /**
   * commodityIcon is an int, unlike the text fields for name, color and spec.
   */
  private int commodityIcon;

  private String commodityName;

  private int quantity;

  private String color;

  private String spec;

  /**
   * amount and amountActual are independent floats; nothing here computes either one from the
   * other or from quantity, so callers must keep them consistent.
   */
  private float amount;

  private float amountActual;

  /**
   * type and relativeId are boxed and start at 0, but their setters accept null; the getters can
   * then return null, and unboxing that into an int throws NullPointerException.
   */
  private Integer type = 0;

  private Integer relativeId = 0;

  private int commodityId;

  /**
   * Stays null until set and is returned by reference, not copied.
   */
  private List<DiscountInfo> discountInfos;

  /**
   * An int rather than a boolean, and the setter accepts any value.
   */
  private int commented;

  public void setId(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return id;
  }

  public void setCommodityIcon(int commodityIcon)
  {
    this.commodityIcon = commodityIcon;
  }

  public int getCommodityIcon()
  {
    return commodityIcon;
  }

  public void setCommodityName(String commodityName)
  {
    this.commodityName = commodityName;
  }

  public String getCommodityName()
  {
    return commodityName;
  }

  public void setQuantity(int quantity)
  {
    this.quantity = quantity;
  }

  public int getQuantity()
  {
    return quantity;
  }

  public void setColor(String color)
  {
    this.color = color;
  }

  public String getColor()
  {
    return color;
  }

  public void setSpec(String spec)
  {
    this.spec = spec;
  }

  public String getSpec()
  {
    return spec;
  }

  public void setAmount(float amount)
  {
    this.amount = amount;
  }

  public float getAmount()
  {
    return amount;
  }

  public void setAmountActual(float amountActual)
  {
    this.amountActual = amountActual;
  }

  public float getAmountActual()
  {
    return amountActual;
  }

  public void setType(Integer type)
  {
    this.type = type;
  }

  public Integer getType()
  {
    return type;
  }

  public void setRelativeId(Integer relativeId)
  {
    this.relativeId = relativeId;
  }

  public Integer getRelativeId()
  {
    return relativeId;
  }

  public void setCommodityId(int commodityId)
  {
    this.commodityId = commodityId;
  }

  public int getCommodityId()
  {
    return commodityId;
  }

  public void setDiscountInfos(List<DiscountInfo> discountInfos)
  {
    this.discountInfos = discountInfos;
  }

  public List<DiscountInfo> getDiscountInfos()
  {
    return discountInfos;
  }

  public void setCommented(int commented)
  {
    this.commented = commented;
  }

  public int getCommented()
  {
    return commented;
  }
}
