// Stand-in for the tax mod's tax data of a colony as the colonies book shows it.
package net.machiavelli.minecolonytax.gui.data;

public class ColonyTaxData
{
    private final int colonyId;
    private final String colonyName;
    private final int taxBalance;
    private final int debtAmount;

    public ColonyTaxData(int colonyId, String colonyName, int taxBalance, int debtAmount)
    {
        this.colonyId = colonyId;
        this.colonyName = colonyName;
        this.taxBalance = taxBalance;
        this.debtAmount = debtAmount;
    }

    public int getColonyId()
    {
        return colonyId;
    }

    public String getColonyName()
    {
        return colonyName;
    }

    public int getTaxBalance()
    {
        return taxBalance;
    }

    public boolean hasDebt()
    {
        return debtAmount > 0;
    }

    public int getDebtAmount()
    {
        return debtAmount;
    }
}
