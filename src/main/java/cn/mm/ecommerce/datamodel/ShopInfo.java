/*
 * Serializable holder for shop data: raw context text, a result code, a success flag, and the
 * StoreInfo array that MyJsonCallback parses from context when success is true.
 */
package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String context;
    private String reCode;
    /**
     * Boxed, so it may be null; MyJsonCallback treats null the same as false.
     */
    private Boolean success;
    private StoreInfo[]  storeInfo;

    public String getContext()
    {
      return context;
    }

    public void setContext(String context)
    {
      this.context = context;
    }

    public void setReCode(String reCode)
    {
      this.reCode = reCode;
    }

    public String getReCode()
    {
      return reCode;
    }

    public void setSuccess(Boolean success)
    {
      this.success = success;
    }

    public Boolean getSuccess()
    {
      return success;
    }

    /**
     * Stays null until set, and returns the array itself rather than a copy.
     */
    public StoreInfo[]  getStoreInfo() {
      return storeInfo;
    }

    public void setStoreInfo(StoreInfo[]  storeInfo) {
      this.storeInfo = storeInfo;
    }
}
