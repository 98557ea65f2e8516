package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * Final Response subclass that MyJsonCallback parses replies into; it adds only its own
 * serialVersionUID.
 */
public final class MyResponse extends Response implements Serializable
{

  private static final long serialVersionUID = -7060210544600464481L;

  public MyResponse(int code)
  {
    super(code);
  }

}
