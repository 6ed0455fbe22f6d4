/*
 * Plain holder of two int ids, nId and nDdayId, with no behavior.
 */
package princ.lifestyle.DDay;

class BookMarkItem {
    int nId;
    int nDdayId;
}
