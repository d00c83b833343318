/*
 * Mixin that recolours colonies after a Recruits faction is edited: once modifyTeam returns, every
 * colony that CRUtil lists for the edited faction is set to the faction's colour.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.machiavelli.minecolonytax.util.ColonyLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FactionEvents.class)
public class FactionEventsMixin {


  @Inject(method = "modifyTeam", at = @At(value ="RETURN"), remap = false)
  private static void onModifyTeam(ServerLevel level, String stringID, RecruitsFaction editedTeam, ServerPlayer serverPlayer, int cost, CallbackInfo ci) {

    // Each ID is resolved through ColonyLookup before being recoloured, and an empty faction list
    // changes nothing.
    for(int ColonyID : CRUtil.getColoniesInFaction(editedTeam) ) {
      CRUtil.setColonyColorToFactionColor(ColonyLookup.byId(ColonyID));
    }
  }
}
