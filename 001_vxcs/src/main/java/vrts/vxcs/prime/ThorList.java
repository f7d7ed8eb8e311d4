/*
 * Holds ThorObject entries by name in a SortedTable, so get, exists and remove go by key while
 * elementAt, keyAt and the two iterators follow ascending key order.
 */
package vrts.vxcs.prime;

import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.SortedMap;

/**
 * @exclude
 *
 */
public class ThorList extends Observable
{

  protected SortedTable res_table;

  public ThorList() {
    res_table = new SortedTable();
  }

  public void put(ThorObject obj) {

    // Keys by the object's own name(); the two-argument put lets the key differ from it, and
    // either one replaces an entry with the same key.
    res_table.put(obj.name(),obj);
  }


  public void put(String n, ThorObject obj) {

    res_table.put(n,obj);
  }


  public ThorObject get(String n) {

    return((ThorObject)res_table.get(n));
  }

  public void remove(String n) {

    res_table.remove(n);
  }


  public boolean exists(String n) {

    return(res_table.exists(n));
  }


  public ThorObject elementAt(int n) {

    return((ThorObject)res_table.elementAt(n));
  }

  public String keyAt(int n) {

    return(res_table.keyAt(n));
  }

  public int count() {

    return(res_table.count());
  }

  public void removeAll() {
    res_table.removeAll();
  }

  public void print() {

    res_table.print();

  }

  public Iterator keyIterator()
  {
    return res_table.keySet().iterator();
  }

  public Iterator valueIterator()
  {
    return res_table.values().iterator();
  }

  public void addAll(Map map)
  {
    res_table.putAll(map);
  }


  public SortedMap getMap()
  {
    // Returns the table itself, so changes made through the map show up in this list.
    return res_table;
  }

}
