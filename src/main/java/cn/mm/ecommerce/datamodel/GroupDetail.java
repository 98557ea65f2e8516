/*
 * Serializable bean that carries one group record's detail: product and store identity, stock and
 * sale counts, a pair of prices, attribute lists and several text fields. It has no logic of its
 * own. Each setter stores the given value or list reference as is, and each getter returns it, so
 * the bean shares any list with the caller rather than copying it. Response exposes one instance
 * through getGroupDetail. Unlike Response's list getters, these getters never put in an empty
 * list, so icons, colors, specs and distributionTags stay null until they are set.
 */
package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.List;

public class GroupDetail implements Serializable
{

  /**
   * Fixed at 1L, so the serialized identity does not change when fields are added or removed;
   * changing a field's type can still stop older serialized instances from loading.
   */
  private static final long serialVersionUID = 1L;

  private int id;

  /**
   * A list of Integer values kept apart from the single iconId field; nothing in the bean keeps
   * the two in step.
   */
  private List<Integer> icons;

  private int stock;

  private int sale;

  /**
   * Store identity is held three ways, as storeId, storeName and storeDescription; setting one
   * leaves the others untouched.
   */
  private int storeId;

  private String storeName;

  private String storeDescription;

  private String model;

  private String specName;

  private String description;

  private String distribution;

  private String purchaseNotes;

  private int popularity;

  private int status;

  /**
   * colors and specs share the CommodityAttr element type; the only thing that separates them is
   * which field the list is stored in.
   */
  private List<CommodityAttr> colors;

  private List<CommodityAttr> specs;

  private List<String> distributionTags;

  /**
   * peoples and peopleActual are independent ints with no check between them, so any limit such as
   * actual not exceeding peoples must be enforced by the caller.
   */
  private int peoples;

  private int peopleActual;

  /**
   * price and curPrice are binary floats, so a value like 0.1 is held only approximately; money
   * sums or comparisons need rounding by the caller.
   */
  private float price;

  private float curPrice;

  private int commodityId;
  
  private String title;

  /**
   * A single int apart from the icons list; setting either one does not change the other.
   */
  private int iconId;

  private String commodityName;

  private String commodityShortName;
  
  private String sharePage;

  public void setId(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return id;
  }

  public void setIcons(List<Integer> icons)
  {
    this.icons = icons;
  }

  public List<Integer> getIcons()
  {
    // Returns the stored reference itself, so a caller that adds to or clears the list changes
    // this bean's state.
    return icons;
  }

  public void setStock(int stock)
  {
    this.stock = stock;
  }

  public int getStock()
  {
    return stock;
  }

  public int getSale()
  {
    return sale;
  }

  public void setSale(int sale)
  {
    this.sale = sale;
  }

  public void setStoreId(int storeId)
  {
    this.storeId = storeId;
  }

  public int getStoreId()
  {
    return storeId;
  }

  public void setStoreName(String storeName)
  {
    this.storeName = storeName;
  }

  public String getStoreName()
  {
    return storeName;
  }

  public void setStoreDescription(String storeDescription)
  {
    this.storeDescription = storeDescription;
  }

  public String getStoreDescription()
  {
    return storeDescription;
  }

  public void setModel(String model)
  {
    this.model = model;
  }

  public String getModel()
  {
    return model;
  }

  public void setSpecName(String specName)
  {
    this.specName = specName;
  }

  public String getSpecName()
  {
    return specName;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDistribution(String distribution)
  {
    this.distribution = distribution;
  }

  public String getDistribution()
  {
    return distribution;
  }

  public void setPurchaseNotes(String purchaseNotes)
  {
    this.purchaseNotes = purchaseNotes;
  }

  public String getPurchaseNotes()
  {
    return purchaseNotes;
  }

  public void setPopularity(int popularity)
  {
    this.popularity = popularity;
  }

  public int getPopularity()
  {
    return popularity;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public int getStatus()
  {
    return status;
  }

  public void setColors(List<CommodityAttr> colors)
  {
    this.colors = colors;
  }

  public List<CommodityAttr> getColors()
  {
    return colors;
  }

  public void setSpecs(List<CommodityAttr> specs)
  {
    this.specs = specs;
  }

  public List<CommodityAttr> getSpecs()
  {
    return specs;
  }

  public void setDistributionTags(List<String> distributionTags)
  {
    this.distributionTags = distributionTags;
  }

  public List<String> getDistributionTags()
  {
    return distributionTags;
  }

  public void setPeoples(int peoples)
  {
    this.peoples = peoples;
  }

  public int getPeoples()
  {
    return peoples;
  }

  public void setPeopleActual(int peopleActual)
  {
    this.peopleActual = peopleActual;
  }

  public int getPeopleActual()
  {
    return peopleActual;
  }

  public void setPrice(float price)
  {
    this.price = price;
  }

  public float getPrice()
  {
    return price;
  }

  public void setCurPrice(float curPrice)
  {
    this.curPrice = curPrice;
  }

  public float getCurPrice()
  {
    return curPrice;
  }

  public int getCommodityId()
  {
    return commodityId;
  }

  public void setCommodityId(int commodityId)
  {
    this.commodityId = commodityId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public int getIconId()
  {
    return iconId;
  }

  public void setIconId(int iconId)
  {
    this.iconId = iconId;
  }

  public String getCommodityName()
  {
    return commodityName;
  }

  public void setCommodityName(String commodityName)
  {
    this.commodityName = commodityName;
  }

  public String getCommodityShortName()
  {
    return commodityShortName;
  }

  public void setCommodityShortName(String commodityShortName)
  {
    this.commodityShortName = commodityShortName;
  }

  public String getSharePage()
  {
    return sharePage;
  }

  public void setSharePage(String sharePage)
  {
    this.sharePage = sharePage;
  }

}
