package net.norrorio.colonistsrecruited.hapiness;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.happiness.IHappinessModifier;

import net.norrorio.colonistsrecruited.util.ConscriptionTracker;
import net.minecraft.nbt.CompoundTag;

/**
 * Happiness modifier that lowers citizen happiness while a colony is under-populated after recent
 * conscription.
 */
public final class ColonyConscriptionHappiness implements IHappinessModifier {
    /**
     * Id for the modifier.
     */
    public static final String ID = "conscription_happiness";


    /**
     * Overwritten on every getFactor call with the latest computed value.
     */
    private double modifierValue = 2;

    /**
     * This colony modifier.
     */
    public ColonyConscriptionHappiness()
    {
        super();
    }

    
    public ColonyConscriptionHappiness(final double modifierValue)
    {
        super();
        this.modifierValue = modifierValue;
    }


    /**
     * Get the id of the modifier.
     *
     * @return the id.
     */
    @Override
    public String getId()
    {
        return ID;
    }

    /**
     * Modify the factor based on data in the citizen and return the new factor.
     *
     * @param data the citizen data.
     * @return the new factor.
     */
    @Override
    public double getFactor(final ICitizenData data)
    {
        if (data != null)
        {
           // Recomputed on every call and stored in the field, replacing any value passed to the
           // constructor.
           this.modifierValue = calculateConscriptionHappiness(data.getColony());
            return this.modifierValue;
        }

        // Null data gives a neutral factor of 0.
        return 0D;
    }

    /**
     * Get the weight of the modifier.
     *
     * @return the weight.
     */
    @Override
    public double getWeight()
    {
        return 1;
    }

    /**
     * The value is never persisted, since getFactor recomputes it each time.
     */
    @Override
    public void read(final CompoundTag compound, final boolean fullSync)
    {
    }

    @Override
    public void write(final CompoundTag compound, final boolean fullSync)
    {
    }



    /**
     * Returns 0 or a penalty from fullness; for example, 14 of 20 citizens is 0.7 fullness, which
     * gives -2.25.
     */
    public static double calculateConscriptionHappiness(IColony colony) {
        double conscriptionHappiness = 0;
        int citizencount = colony.getCitizenManager().getCurrentCitizenCount();
        int maxcitizencount = colony.getCitizenManager().getMaxCitizens();
        // A max of 0 makes this NaN or infinity; every comparison below is then false and the
        // result is 0.
        double colonyfullness = (double)citizencount / maxcitizencount;
        // The penalty applies only once more than 9 days have passed since the recorded
        // conscription day.
        if (9 < colony.getDay() - ConscriptionTracker.getConscriptionDay(colony.getID())) {
            if (colonyfullness < 0.7f) {
                conscriptionHappiness = -3.5; // Very unhappy when the colony is far from full.
            } else if (colonyfullness < 0.8f) {
                conscriptionHappiness = -2.25; // Unhappy when the colony is not full enough.
            } else if (colonyfullness < 0.9f) {
                conscriptionHappiness = -1.0; // Slightly unhappy when the colony is almost full.
            }
        }
        return conscriptionHappiness;
    }
}
