/*
 * Remembers, per colony ID, the colony day of its latest conscription in one static map; colonies
 * never recorded read as -10.
 */
package net.norrorio.colonistsrecruited.util;

import java.util.HashMap;
import java.util.Map;

public class ConscriptionTracker {

    private static final Map<Integer,Integer> conscriptionDays = new HashMap<>();

    public static void addConscriptionDay(int colonyID, int colonyDayID){
        // A later call for the same colony replaces the day stored earlier.
        conscriptionDays.put(colonyID, colonyDayID);
    }

    public static int getConscriptionDay(int colonyID){
        if(conscriptionDays.containsKey(colonyID)){
            return conscriptionDays.get(colonyID);
        }
        return -10;
    }
}
