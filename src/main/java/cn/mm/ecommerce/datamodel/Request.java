/*
 * Serializable envelope for an outgoing command: a cmd name, user name, ticket, encrypt value,
 * device udid and a Payload of parameters, which Convert turns into JSON.
 */
package cn.mm.ecommerce.datamodel;

import cn.mm.external.http.Convert;
import cn.mm.external.http.Payload;

import java.io.Serializable;

public class Request implements Serializable
{

  private static final long serialVersionUID = 1L;

  private String cmd;

  private String userName;

  private String ticket;

  private String encrypt;

  /**
   * The Payload is held by reference, so later setParameter calls on it change what this request
   * serializes.
   */
  private Payload payload;

  private String udid;

  public void setCmd(String cmd)
  {
    this.cmd = cmd;
  }

  public String getCmd()
  {
    return cmd;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getUserName()
  {
    return userName;
  }

  public void setTicket(String ticket)
  {
    this.ticket = ticket;
  }

  public String getTicket()
  {
    return ticket;
  }

  public void setEncrypt(String encrypt)
  {
    this.encrypt = encrypt;
  }

  public String getEncrypt()
  {
    return encrypt;
  }

  public void setPayload(Payload payload)
  {
    this.payload = payload;
  }

  public Payload getPayload()
  {
    return payload;
  }

  public void setUdid(String udid)
  {
    this.udid = udid;
  }

  public String getUdid()
  {
    return udid;
  }

  /**
   * Demo entry point: it builds a Payload with two parameters, sets every field except udid, and
   * prints the JSON from Convert.toJson; it sends nothing over the network.
   */
  public static void main(String... args)
  {
    Payload payload = new Payload();
    payload.setParameter("name", "demo_user");
    payload.setParameter("phone", "10000000000");

    Request request = new Request();
    request.setCmd("GET_TEST");
    request.setUserName("demo_user");
    request.setEncrypt("encrypt");
    request.setTicket("111111");
    request.setPayload(payload);
    System.out.println(Convert.toJson(request));
  }
}
