/*
 * Tests one item against match data; FilterList keeps the items it accepts.
 */
package melvovex.induction;

public interface Filter<T,E> {
    public boolean isMatched(T filterData, E matchData);
}
