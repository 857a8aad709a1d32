/*
 * Builds a new list of the items in originalList that the given Filter accepts for matchData,
 * keeps their order and leaves the input unchanged.
 */
package melvovex.induction;

import java.util.ArrayList;
import java.util.List;

public class FilterList<E> {

	public <T> List filterList(List<T> originalList, Filter filter, E matchData){
		List<T> filteredList = new ArrayList<T>();

		for(T obj : originalList){
			if(filter.isMatched(obj, matchData)){
				filteredList.add(obj);
			}
		}
		return filteredList;
	}
}
