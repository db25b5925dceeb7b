/*
 * Lets a Team travel through an Android Parcel. It uses the same identity-keyed scheme as
 * Player$$Parcelable and writes nested objects inline through their wrappers' static methods:
 * Committee, each Player, and the sport IdName. It hands all of them the same IdentityCollection.
 * A Player that is reached more than once in one pass is therefore written once and restored as
 * one shared instance. The field order in writeTeam and readTeam must stay identical.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Team$$Parcelable implements Parcelable, ParcelWrapper<com.norrinor.core.models.Team> {

	public static final TeamCreator CREATOR = new TeamCreator();
	private com.norrinor.core.models.Team team;

	public Team$$Parcelable(com.norrinor.core.models.Team team) {
		this.team = team;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		writeTeam(team, parcel, flags, new IdentityCollection());
	}

	public static void writeTeam(com.norrinor.core.models.Team team, Parcel parcel, int flags, IdentityCollection identityCollection) {
		int identity = identityCollection.getKey(team);
		// An already written Team goes out only as its key; readTeam returns the instance already
		// built for that key.
		if (identity != -1) {
			parcel.writeInt(identity);
			return;
		}
		identity = identityCollection.put(team);
		parcel.writeInt(identity);
		// A nullable Boolean is a marker of -1 for null, or 1 followed by 1 or 0 for the value.
		if (team.getTeamIsPlayer() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(team.getTeamIsPlayer() ? 1 : 0);
		}
		parcel.writeString(team.getWebsite());
		if (team.getPlayersCount() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(team.getPlayersCount());
		}
		// The committee is written in place, in the middle of the team's fields, and shares the
		// identity collection with everything else in this pass.
		Committee$$Parcelable.writeCommittee(team.getCommittee(), parcel, flags, identityCollection);
		// A null list writes -1; otherwise the size comes first and then one player record or key
		// per entry, so two players write 2 and then two player entries.
		if (team.getPlayers() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(team.getPlayers().size());
			for (com.norrinor.core.models.Player player : team.getPlayers()) {
				Player$$Parcelable.writePlayer(player, parcel, flags, identityCollection);
			}
		}
		parcel.writeString(team.getTelephone());
		parcel.writeInt(team.isIfollow() ? 1 : 0);
		parcel.writeString(team.getFoundation());
		parcel.writeInt(team.getSportGroupId());
		parcel.writeString(team.getBadgeImg());
		parcel.writeString(team.getWebUrl());
		parcel.writeString(team.getUniformColorsA());
		parcel.writeString(team.getUniformColorsB());
		parcel.writeString(team.getName());
		parcel.writeString(team.getTeamPhoto());
		parcel.writeInt(team.getId());
		IdName$$Parcelable.writeIdName(team.getSport(), parcel, flags, identityCollection);
		parcel.writeString(team.getPresident());
		// getTeamIsPlayerBoxed reads the same field as getTeamIsPlayer, so that value is written a
		// second time here and set again by the last setter call in readTeam.
		if (team.getTeamIsPlayerBoxed() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(team.getTeamIsPlayerBoxed() ? 1 : 0);
		}
	}

	@Override
	public com.norrinor.core.models.Team getParcel() {
		return team;
	}

	public static com.norrinor.core.models.Team readTeam(Parcel parcel, IdentityCollection identityCollection) {
		int identity = parcel.readInt();
		if (identityCollection.containsKey(identity)) {
			if (identityCollection.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.norrinor.core.models.Team) identityCollection.get(identity);
		}
		// The Team is registered before the committee, players and sport are read, so a nested
		// back-reference to this team resolves to this instance.
		int reservedIdentity = identityCollection.reserve();
		com.norrinor.core.models.Team team = new com.norrinor.core.models.Team();
		identityCollection.put(reservedIdentity, team);
		team.setTeamIsPlayer(parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1));
		team.setWebsite(parcel.readString());
		team.setPlayersCount(parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
		team.setCommittee(Committee$$Parcelable.readCommittee(parcel, identityCollection));
		// A negative size restores a null list, and any other size restores an ArrayList of
		// exactly that many players, matching what writeTeam wrote.
		int size = parcel.readInt();
		ArrayList<com.norrinor.core.models.Player> players;
		if (size < 0) {
			players = null;
		} else {
			players = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				players.add(Player$$Parcelable.readPlayer(parcel, identityCollection));
			}
		}
		team.setPlayers(players);
		team.setTelephone(parcel.readString());
		team.setIfollow(parcel.readInt() == 1);
		team.setFoundation(parcel.readString());
		team.setSportGroupId(parcel.readInt());
		team.setBadgeImg(parcel.readString());
		team.setWebUrl(parcel.readString());
		team.setUniformColorsA(parcel.readString());
		team.setUniformColorsB(parcel.readString());
		team.setName(parcel.readString());
		team.setTeamPhoto(parcel.readString());
		team.setId(parcel.readInt());
		team.setSport(IdName$$Parcelable.readIdName(parcel, identityCollection));
		team.setPresident(parcel.readString());
		team.setTeamIsPlayerBoxed(parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1));
		return team;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final class TeamCreator implements Parcelable.Creator<Team$$Parcelable> {

		@Override
		public Team$$Parcelable createFromParcel(Parcel parcel) {
			// Each top-level read starts with a fresh IdentityCollection.
			return new Team$$Parcelable(readTeam(parcel, new IdentityCollection()));
		}

		@Override
		public Team$$Parcelable[] newArray(int size) {
			return new Team$$Parcelable[size];
		}
	}

}
