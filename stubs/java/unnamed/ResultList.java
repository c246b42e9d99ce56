// Stand-in for the object database's query result list.
package unnamed;

import java.util.Iterator;
import java.util.List;

public class ResultList<T> implements Iterable<T> {
    private final List<T> items;

    ResultList(List<T> items) { this.items = items; }

    public int size() { return items.size(); }

    public T getItem(int i) { return items.get(i); }

    @Override
    public Iterator<T> iterator() { return items.iterator(); }
}
