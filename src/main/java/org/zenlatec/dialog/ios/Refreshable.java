/*
 * Contract for a holder of untyped list items: replace all, append, remove by position, or empty
 * them.
 */
package org.zenlatec.dialog.ios;

import java.util.List;

public interface Refreshable {
    public void refresh(List datas);

    public void add(Object data);

    public void addAll(List datas);

    public void delete(int position);

    public void clear();
}
