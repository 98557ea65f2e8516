package cn.mm.ecommerce.login.datamodel;

/**
 * One row of the profile list: the wrapped item and the row's type (1 a section title, 2 a
 * community, 3 a company).
 */
public class UserInfoWrapper<T> {

    private T t;
    private int type;

    public UserInfoWrapper(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
