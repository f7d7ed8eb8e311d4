package vrts.vxcs.gui.table;

import vrts.vxcs.util.Bug;

/*
        This class contains a method to sort an array of Row.
        The algorithm is quick sort.
 */

class RowQuickSort
{

        /**
         * Sorts a[lo0..hi0] inclusive by the string in row 0 of sortCol. Nested collections are
         * sorted first.
         */
        public static void sort(Row[] a, int lo0, int hi0, int sortCol)
        {
		sort(a, lo0, hi0, sortCol, true);
        }

        /**
         * Recursive quicksort with the middle element as pivot. Values must be Strings. A null
         * value stops either scan, so the element is treated as already in place. The pivot's own
         * value must not be null, or compareTo throws.
         */
        public static void sort(Row[] a, int lo0, int hi0, int sortCol, boolean nested)
        {
                int lo = lo0;
                int hi = hi0;
                Row mid;

                if ( hi0 > lo0) {

                        /* Arbitrarily establishing partition element as the midpoint of
                         * the array.
                         */
                        mid = a[ ( lo0 + hi0 ) /2 ];

                        // loop through the array until indices cross
                        while ( lo <= hi ) {
                                /* find the first element that is greater than or equal to
                                 * the partition element starting from the left Index.
                                 */
				if (nested && a[lo] instanceof RowCollection) {
				    // When nested is true, a RowCollection found here is cast to
				    // SortedRowCollection, so any other collection type throws.
				    Bug.test("rowcollection in lo");
				    ((SortedRowCollection)a[lo]).sort(); 
				}
				if (nested && a[hi] instanceof RowCollection) {
				    Bug.test("rowcollection in hi");
				    ((SortedRowCollection)a[hi]).sort();
				}
                                while ( ( lo < hi0 ) && (a[lo].getValueAt(0, sortCol) != null) && ( ((String)a[lo].getValueAt(0, sortCol)).compareTo( (String)mid.getValueAt(0, sortCol)) < 0)) {
                                        ++lo;
                                }

                                /* find an element that is smaller than or equal to
                                 * the partition element starting from the right Index.
                                 */
                                while ( ( hi > lo0 ) && (a[hi].getValueAt(0, sortCol) != null) && ( ( (String)a[hi].getValueAt(0,sortCol)).compareTo( (String)mid.getValueAt(0,sortCol) ) > 0)) {
                                        --hi;
                                }

                                // if the indexes have not crossed, swap
                                if ( lo <= hi ) {
                                        // Swapping and then stepping both indices past the pair
                                        // ensures progress even when both elements equal the
                                        // pivot.
                                        swap(a, lo, hi);
                                        ++lo;
                                        --hi;
                                }
                        }

                        /* If the right index has not reached the left side of array
                         * must now sort the left partition.
                         */
                        if (lo0 < hi) {
                                sort( a, lo0, hi , sortCol, nested);
                        }

                        // If the left index has not reached the right side of array
                        // must now sort the right partition.
                        if (lo < hi0) {
                                sort( a, lo, hi0, sortCol, nested);
                        }

                }
        }


        /* This is a method to swap array elements */
        private static void swap(Row[] a, int i, int j) {
                Row T;
                T = a[i];
                a[i] = a[j];
                a[j] = T;
        }

}
