/*
 * SAX handler that turns each music element into a SongInfo built from its attributes and collects
 * them in document order. Each song also gets the name attribute of the most recent playlist
 * element.
 */
package com.dalvotix.player;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 播单解析器 */
public final class PlaylistParser extends DefaultHandler {
	/**
	 * Created fresh in startDocument, so getSongs returns null before any parse and a new list
	 * after each one.
	 */
	private List songs;
	private SongInfo currentSong;
	private String songListName;

	public List getSongs() {
		return songs;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Uses the local name when namespace processing supplies one, else the qualified name,
		// lower-cased so tag matching ignores case; attribute names stay case-sensitive.
		String name = (localName.length() != 0) ? localName : qName;
		name = name.toLowerCase().trim();

		// A song is added only at its closing tag.
		if (name.equals("music") && currentSong != null) {
			songs.add(currentSong);
			currentSong = null;
		}
	}

	@Override
	public void startDocument() {
		songs = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = (localName.length() != 0) ? localName : qName;
		name = name.toLowerCase().trim();

		if (name.equals("playlist")) {
			songListName = attributes.getValue("name");
		}

		if (name.equals("music")) {
			currentSong = new SongInfo();
			currentSong.setId(attributes.getValue("id"));
			currentSong.setName(attributes.getValue("name"));
			currentSong.setAddress(attributes.getValue("addres"));
			currentSong.setType(attributes.getValue("type"));
			currentSong.setUserId(attributes.getValue("userId"));
			currentSong.setUserName(attributes.getValue("userName"));
			currentSong.setUserPhoto(attributes.getValue("userPhoto"));
			currentSong.setSize(attributes.getValue("size"));
			currentSong.setUrl(attributes.getValue("url"));
			if (songListName != null) {
				currentSong.setPlaylistName(songListName);
			}
		}
	}
}
