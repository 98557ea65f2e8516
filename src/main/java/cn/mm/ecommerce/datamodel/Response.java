/*
 * Serializable model for server replies: a status code fixed at construction, error text, an extra
 * number, server time and version, plus one slot for each kind of data a reply may carry. Each
 * list getter puts a new mutable list in place of the stored one whenever ObjectUtils.isEmpty
 * accepts it, and keeps that list, so repeated calls return the same instance and callers may add
 * to it. Single-object getters such as getCommodityDetail, getShopInfo or getOrderDetail make no
 * such replacement and return whatever was set, null included. MyResponse is the subclass used by
 * MyJsonCallback, which may fill ShopInfo's store array after parsing.
 */
package cn.mm.ecommerce.datamodel;

import cn.mm.utils.ObjectUtils;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 响应信息
 * 
 */
public class Response implements Serializable
{

  private static final long serialVersionUID = -7060210544600464482L;

  /**
   * Values meant for code; the constructor does not check that a given code is one of them.
   */
  public static final int OK = 0;
  public static final int ERROR = 1;

  /** 响应代码：OK/ERROR **/
  private final int code;

  /** 错误信息 **/
  private String error;

  /**
   * Boxed with no default, so getExtra returns null unless setExtra was called.
   */
  private Integer extra;

  /**
   * A mutable Date stored and returned by reference; changing the returned object changes this
   * response.
   */
  private Date serverTime;

  /** 服务器版本 **/
  private String version;

  /** 分类列表 */
  private List<CategoryInfo> categories;

  private List<SearchKeyInfo> searchKeyInfos;

  private List<AdInfo> adInofs;

  private List<CommodityInfo> commodities;

  private List<CommentsInfo> comments;

  private CommodityDetail commodityDetail;

  private List<AddressInfo> address;

  private List<GroupInfo> groups;

  private GroupDetail groupDetail;

  private List<TrialInfo> trials;

  private TrialDetail trialDetail;

  /**
   * shoppingCart and storeShoppingCartInfo are separate lists; filling one does not fill or clear
   * the other.
   */
  private List<ShoppingCartInfo> shoppingCart;

  private List<StoreShoppingCartInfo> storeShoppingCartInfo;

  private String orderNo;

  private List<OrderInfo> orders;

  private List<DictProvinceInfo> dictProvinces;

  private String ticket;

  private ShopInfo shopInfo;

  private AccountInfo accountInfo;

  private OrderDetail orderDetail;

  private List<CommodityInfo> discountCommodities;

  private StoreFreightInfo storeFreightInfo;

  /**
   * code is final and has no setter, so this constructor is the only place it is set; a subclass
   * such as MyResponse must pass it through.
   */
  public Response(int code)
  {
    this.code = code;
  }

  public void setTicket(String ticket)
  {
    this.ticket = ticket;
  }

  public String getTicket()
  {
    return ticket;
  }

  public int getCode()
  {
    return code;
  }

  public void setError(String error)
  {
    this.error = error;
  }

  public String getError()
  {
    return error;
  }

  public void setExtra(Integer extra)
  {
    this.extra = extra;
  }

  public Integer getExtra()
  {
    return extra;
  }

  public Date getServerTime()
  {
    return serverTime;
  }

  public void setServerTime(Date serverTime)
  {
    this.serverTime = serverTime;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public void setCategories(List<CategoryInfo> categories)
  {
    this.categories = categories;
  }

  public List<CategoryInfo> getCategories()
  {
    // When ObjectUtils.isEmpty accepts the field, a new Guava ArrayList is stored in its place. An
    // empty list passed to setCategories is therefore replaced on first read, and the caller's own
    // list is no longer the one held. The same pattern repeats in each list getter below.
    if (ObjectUtils.isEmpty(categories))
    {
      categories = Lists.newArrayList();
    }
    return categories;
  }

  public void setSearchKeyInfos(List<SearchKeyInfo> searchKeyInfos)
  {
    this.searchKeyInfos = searchKeyInfos;
  }

  public List<SearchKeyInfo> getSearchKeyInfos()
  {
    if (ObjectUtils.isEmpty(searchKeyInfos))
    {
      searchKeyInfos = Lists.newArrayList();
    }
    return searchKeyInfos;
  }

  public void setAdInofs(List<AdInfo> adInofs)
  {
    this.adInofs = adInofs;
  }

  public List<AdInfo> getAdInofs()
  {
    if (ObjectUtils.isEmpty(adInofs))
    {
      adInofs = Lists.newArrayList();
    }
    return adInofs;
  }

  public void setCommodities(List<CommodityInfo> commodities)
  {
    this.commodities = commodities;
  }

  public List<CommodityInfo> getCommodities()
  {
    if (ObjectUtils.isEmpty(commodities))
    {
      commodities = Lists.newArrayList();
    }
    return commodities;
  }

  public void setComments(List<CommentsInfo> comments)
  {
    this.comments = comments;
  }

  public List<CommentsInfo> getComments()
  {
    if (ObjectUtils.isEmpty(comments))
    {
      comments = Lists.newArrayList();
    }
    return comments;
  }

  public void setCommodityDetail(CommodityDetail commodityDetail)
  {
    this.commodityDetail = commodityDetail;
  }

  public CommodityDetail getCommodityDetail()
  {
    // Returns the field exactly as set; detail objects get no empty placeholder, so callers must
    // handle null.
    return commodityDetail;
  }

  public void setAddress(List<AddressInfo> address)
  {
    this.address = address;
  }

  public List<AddressInfo> getAddress()
  {
    if (ObjectUtils.isEmpty(address))
    {
      address = Lists.newArrayList();
    }
    return address;
  }

  public void setGroups(List<GroupInfo> groups)
  {
    this.groups = groups;
  }

  public List<GroupInfo> getGroups()
  {
    if (ObjectUtils.isEmpty(groups))
    {
      groups = Lists.newArrayList();
    }
    return groups;
  }

  public void setGroupDetail(GroupDetail groupDetail)
  {
    this.groupDetail = groupDetail;
  }

  public GroupDetail getGroupDetail()
  {
    // Null unless setGroupDetail was called; the GroupDetail is shared by reference.
    return groupDetail;
  }

  public void setTrials(List<TrialInfo> trials)
  {
    this.trials = trials;
  }

  public List<TrialInfo> getTrials()
  {
    if (ObjectUtils.isEmpty(trials))
    {
      trials = Lists.newArrayList();
    }
    return trials;
  }

  public void setTrialDetail(TrialDetail trialDetail)
  {
    this.trialDetail = trialDetail;
  }

  public TrialDetail getTrialDetail()
  {
    return trialDetail;
  }

  public void setShoppingCart(List<ShoppingCartInfo> shoppingCart)
  {
    this.shoppingCart = shoppingCart;
  }

  public List<ShoppingCartInfo> getShoppingCart()
  {
    // Once replaced, the list is kept, so items a caller adds are seen by later calls to this
    // getter.
    if (ObjectUtils.isEmpty(shoppingCart))
    {
      shoppingCart = Lists.newArrayList();
    }
    return shoppingCart;
  }

  public void setOrders(List<OrderInfo> orders)
  {
    this.orders = orders;
  }

  public List<OrderInfo> getOrders()
  {
    if (ObjectUtils.isEmpty(orders))
    {
      orders = Lists.newArrayList();
    }
    return orders;
  }

  public void setStoreShoppingCartInfo(List<StoreShoppingCartInfo> storeShoppingCartInfo)
  {
    this.storeShoppingCartInfo = storeShoppingCartInfo;
  }

  public List<StoreShoppingCartInfo> getStoreShoppingCartInfo()
  {
    if (ObjectUtils.isEmpty(storeShoppingCartInfo))
    {
      storeShoppingCartInfo = Lists.newArrayList();
    }
    return storeShoppingCartInfo;
  }

  public void setOrderNo(String orderNo)
  {
    this.orderNo = orderNo;
  }

  public String getOrderNo()
  {
    // Plain string with no replacement; null until set.
    return orderNo;
  }

  public void setDictProvinces(List<DictProvinceInfo> dictProvinces)
  {
    this.dictProvinces = dictProvinces;
  }

  public List<DictProvinceInfo> getDictProvinces()
  {
    if (ObjectUtils.isEmpty(dictProvinces))
    {
      dictProvinces = Lists.newArrayList();
    }
    return dictProvinces;
  }

  public void setShopInfo(ShopInfo shopInfo)
  {
    this.shopInfo = shopInfo;
  }

  /**
   * MyJsonCallback reads this after parsing and, when success is true, sets its StoreInfo array
   * before the response reaches the caller.
   */
  public ShopInfo getShopInfo()
  {
    return shopInfo;
  }

  public AccountInfo getAccountInfo()
  {
    return accountInfo;
  }

  public void setAccountInfo(AccountInfo accountInfo)
  {
    this.accountInfo = accountInfo;
  }

  public OrderDetail getOrderDetail()
  {
    return orderDetail;
  }

  public void setOrderDetail(OrderDetail orderDetail)
  {
    this.orderDetail = orderDetail;
  }

  public List<CommodityInfo> getDiscountCommodities()
  {
    // Same replacement as the other list getters, even though the elements share CommodityInfo
    // with getCommodities; the two lists stay independent.
    if (ObjectUtils.isEmpty(discountCommodities))
    {
      discountCommodities = Lists.newArrayList();
    }
    return discountCommodities;
  }

  public void setDiscountCommodities(List<CommodityInfo> discountCommodities)
  {
    this.discountCommodities = discountCommodities;
  }

  public StoreFreightInfo getStoreFreightInfo()
  {
    // Returned as set, null included.
    return storeFreightInfo;
  }

  public void setStoreFreightInfo(StoreFreightInfo storeFreightInfo)
  {
    this.storeFreightInfo = storeFreightInfo;
  }

}
