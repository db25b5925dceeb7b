/*
 * Flattens a Match into an Android Parcel and rebuilds it from one, wrapping the model so it can
 * travel as a Parcelable. writeMatch and readMatch share one IdentityCollection across the whole
 * object graph. Each object gets an integer key the first time it is written, and any later
 * occurrence writes only that key, so shared ReactionInfo, Team or IdName instances come back
 * shared. The nested helpers of the other model types are called with the same collection, and
 * readMatch must read fields in exactly the order writeMatch writes them.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Match$$Parcelable
    implements Parcelable, ParcelWrapper<com.norrinor.core.models.Match>
{

    private com.norrinor.core.models.Match match;
    public static final MatchCreator CREATOR = new MatchCreator();

    public Match$$Parcelable(com.norrinor.core.models.Match match) {
        this.match = match;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection for each top-level write means keys only collapse repeats within this
        // one parcel.
        writeMatch(match, parcel, flags, (new IdentityCollection()));
    }

    public static void writeMatch(com.norrinor.core.models.Match match, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written. For example, when teamA and teamB are the
        // same Team instance, the second writeTeam call emits only its key.
        int identity = identityMap .getKey(match);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            // The key goes before the fields so readMatch can register the instance before it
            // reads any child objects.
            parcel .writeInt(identityMap .put(match));
            parcel .writeString(match .getDate());
            // Changing the order or type of any write here shifts every later read in readMatch,
            // so both sides must be edited together.
            ReactionInfo$$Parcelable.writeReactionInfo(match .getReaction(), parcel, flags, identityMap);
            parcel .writeInt(match .getScoreA());
            parcel .writeInt(match .getSportGroupId());
            parcel .writeInt(match .getWeatherId());
            parcel .writeInt(match .getScoreB());
            parcel .writeInt(match .getStatusId());
            Team$$Parcelable.writeTeam(match .getTeamA(), parcel, flags, identityMap);
            parcel .writeString(match .getStatusText());
            Team$$Parcelable.writeTeam(match .getTeamB(), parcel, flags, identityMap);
            parcel .writeInt(match .getId());
            parcel .writeString(match .getTime());
            IdName$$Parcelable.writeIdName(match .getGroup(), parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.norrinor.core.models.Match getParcel() {
        return match;
    }

    public static com.norrinor.core.models.Match readMatch(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        com.norrinor.core.models.Match match;
        // A key already in the map means this Match was built earlier in the parcel, and the
        // existing instance is returned.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            match = ((com.norrinor.core.models.Match) identityMap .get(identity));
        } else {
            // The empty Match is registered under its reserved key before its fields are read, so
            // a nested object that points back to it resolves to this same instance.
            int reservation = identityMap .reserve();
            match = new com.norrinor.core.models.Match();
            identityMap .put(reservation, match);
            match .setDate(parcel .readString());
            match .setReaction(ReactionInfo$$Parcelable.readReactionInfo(parcel, identityMap));
            match .setScoreA(parcel .readInt());
            match .setSportGroupId(parcel .readInt());
            match .setWeatherId(parcel .readInt());
            match .setScoreB(parcel .readInt());
            match .setStatusId(parcel .readInt());
            match .setTeamA(Team$$Parcelable.readTeam(parcel, identityMap));
            match .setStatusText(parcel .readString());
            match .setTeamB(Team$$Parcelable.readTeam(parcel, identityMap));
            match .setId(parcel .readInt());
            match .setTime(parcel .readString());
            match .setGroup(IdName$$Parcelable.readIdName(parcel, identityMap));
        }
        return match;
    }

    public static final class MatchCreator implements Parcelable.Creator<Match$$Parcelable> {

        @Override
        public Match$$Parcelable createFromParcel(Parcel parcel) {
            // Each createFromParcel starts its own empty collection, matching the fresh one used
            // in writeToParcel.
            return new Match$$Parcelable(readMatch(parcel, (new IdentityCollection())));
        }

        @Override
        public Match$$Parcelable[] newArray(int size) {
            return new Match$$Parcelable[size] ;
        }

    }

}
