/*
 * Lets a Player travel through an Android Parcel by writing its fields in a fixed order and
 * reading them back in that same order. writePlayer and readPlayer each take an IdentityCollection
 * that gives every instance an integer key on first sight. Later sightings write or read only that
 * key, so one Player referenced twice comes back as a single object. writeToParcel and CREATOR
 * each start with a fresh collection, while Team$$Parcelable calls the static methods with its own
 * collection so keys are shared across the whole team graph.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Player$$Parcelable implements Parcelable, ParcelWrapper<com.norrinor.core.models.Player> {

	/**
	 * Android finds this public static field by the name CREATOR to rebuild the wrapper from a
	 * Parcel.
	 */
	public static final PlayerCreator CREATOR = new PlayerCreator();
	private com.norrinor.core.models.Player player;

	public Player$$Parcelable(com.norrinor.core.models.Player player) {
		this.player = player;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		writePlayer(player, parcel, flags, new IdentityCollection());
	}

	public static void writePlayer(com.norrinor.core.models.Player player, Parcel parcel, int flags, IdentityCollection identityCollection) {
		// getKey gives -1 for an instance not yet written; any other value means this Player was
		// written earlier in the same pass, so only its key goes out and readPlayer maps it back
		// to the already built object.
		int identity = identityCollection.getKey(player);
		if (identity != -1) {
			parcel.writeInt(identity);
			return;
		}
		identity = identityCollection.put(player);
		parcel.writeInt(identity);
		// The write order below must match the read order in readPlayer exactly; adding, removing
		// or moving one field needs the same change on both sides, or every later field is read
		// from the wrong slot.
		parcel.writeString(player.getRole());
		parcel.writeString(player.getGenderId());
		parcel.writeString(player.getGenderText());
		// Booleans travel as ints, 1 for true and 0 for false; the reader treats only 1 as true.
		parcel.writeInt(player.isStaff() ? 1 : 0);
		parcel.writeInt(player.isTakePart() ? 1 : 0);
		parcel.writeString(player.getBirthDate());
		parcel.writeString(player.getPhotoUrl());
		parcel.writeString(player.getSurname());
		parcel.writeString(player.getCountryCode());
		// A nullable Integer is written as a marker int: -1 alone for null, or 1 followed by the
		// value, so tmid 7 writes 1 then 7.
		if (player.getTmid() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(player.getTmid());
		}
		parcel.writeString(player.getName());
		parcel.writeString(player.getJerseyNumber());
		if (player.getPlayerId() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(player.getPlayerId());
		}
		parcel.writeString(player.getPhotoUrlMask());
		parcel.writeInt(player.isRegular() ? 1 : 0);
	}

	@Override
	public com.norrinor.core.models.Player getParcel() {
		return player;
	}

	public static com.norrinor.core.models.Player readPlayer(Parcel parcel, IdentityCollection identityCollection) {
		int identity = parcel.readInt();
		// A known key is either still reserved, meaning this Player is only partly built and
		// refers back to itself, which cannot be resolved, or it maps to a finished instance that
		// is returned as is.
		if (identityCollection.containsKey(identity)) {
			if (identityCollection.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.norrinor.core.models.Player) identityCollection.get(identity);
		}
		// The new Player is registered under its key before any field is read, so a later
		// reference to the same key resolves to this instance.
		int reservedIdentity = identityCollection.reserve();
		com.norrinor.core.models.Player player = new com.norrinor.core.models.Player();
		identityCollection.put(reservedIdentity, player);
		player.setRole(parcel.readString());
		player.setGenderId(parcel.readString());
		player.setGenderText(parcel.readString());
		player.setStaff(parcel.readInt() == 1);
		player.setTakePart(parcel.readInt() == 1);
		player.setBirthDate(parcel.readString());
		player.setPhotoUrl(parcel.readString());
		player.setSurname(parcel.readString());
		player.setCountryCode(parcel.readString());
		// The first readInt is the null marker and is read first; a negative marker gives null,
		// otherwise a second readInt supplies the value, so the ints 1, 7 give 7.
		player.setTmid(parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
		player.setName(parcel.readString());
		player.setJerseyNumber(parcel.readString());
		player.setPlayerId(parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
		player.setPhotoUrlMask(parcel.readString());
		player.setRegular(parcel.readInt() == 1);
		return player;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final class PlayerCreator implements Parcelable.Creator<Player$$Parcelable> {

		@Override
		public Player$$Parcelable createFromParcel(Parcel parcel) {
			// Each top-level read gets its own IdentityCollection, so keys from an earlier parcel
			// never leak into this one.
			return new Player$$Parcelable(readPlayer(parcel, new IdentityCollection()));
		}

		@Override
		public Player$$Parcelable[] newArray(int size) {
			return new Player$$Parcelable[size];
		}
	}

}
