-- Source of src/main/assets/music.db (build.sh beside this file runs: sqlite3 music.db < music.sql).
-- Column names and case are those the DAOs in db/ read. AssetDatabaseOpenHelper opens it as version 1.
PRAGMA user_version = 1;

CREATE TABLE noise (
  id INTEGER PRIMARY KEY, note_id INTEGER, note_row INTEGER, mark_id TEXT, rng_id INTEGER, octave INTEGER,
  rng_nm TEXT, note_name TEXT, symbol TEXT, midi_nr INTEGER, fqncy_nr REAL, stave_id TEXT, sngl_tn_id INTEGER,
  stnd_fg TEXT, dsply_fg TEXT, ntl_alt_fg TEXT, aud_nm TEXT, sghtsng_rng_fg TEXT, business_meaning TEXT);

-- The keyboard, octaves 2 to 5: 28 white keys 'M' and 20 black keys 'H'. id = midi_nr, so rows are in
-- pitch order. A black key has the note_name of the white key to its left (C#4 is 'H', 'C', 'C4').
-- Range rng_id: 4 = c1-b1 (octave 4), 5 = the whole keyboard.
INSERT INTO noise
WITH o(octave) AS (VALUES (2), (3), (4), (5)),
  l(symbol, step, semi) AS (VALUES ('C', 1, 0), ('D', 2, 2), ('E', 3, 4), ('F', 4, 5), ('G', 5, 7), ('A', 6, 9), ('B', 7, 11)),
  k(mark_id, alt) AS (VALUES ('M', 0), ('H', 1)),
  n AS (SELECT 12 * (octave + 1) + semi + alt AS midi, * FROM o, l, k WHERE alt = 0 OR symbol NOT IN ('E', 'B'))
SELECT midi, step, octave * 7 + step, mark_id, CASE octave WHEN 4 THEN 4 ELSE 5 END, octave,
  CASE octave WHEN 4 THEN 'c1-b1' ELSE 'C-b2' END, symbol || octave, symbol, midi,
  round(440 * pow(2, (midi - 69) / 12.0), 2), CASE WHEN octave < 4 THEN 'F' ELSE 'G' END, midi,
  'Y', 'Y', CASE alt WHEN 0 THEN 'Y' ELSE 'N' END, symbol || CASE alt WHEN 1 THEN 's' ELSE '' END || octave || '.mp3', 'Y', ''
FROM n ORDER BY midi;

CREATE TABLE interval (
  id INTEGER PRIMARY KEY, chd_id INTEGER, inte_midi_id TEXT, midi_id_1 INTEGER, midi_id_2 INTEGER,
  sngl_tn_id_1 INTEGER, sngl_tn_id_2 INTEGER, rng_id INTEGER, rng_nm TEXT, ntl_alt_fg TEXT, dsply_fg TEXT, sghtsng_rng_fg TEXT);
INSERT INTO interval VALUES
  (1, 1, '60,64', 60, 64, 60, 64, 4, 'c1-b1', 'Y', 'Y', 'Y'),
  (2, 2, '62,66', 62, 66, 62, 66, 4, 'c1-b1', 'N', 'Y', 'Y'),
  (3, 3, '57,60', 57, 60, 57, 60, 5, 'C-b2', 'Y', 'Y', 'Y');

CREATE TABLE threeChord (
  id INTEGER PRIMARY KEY, THREE_CHD_ID INTEGER, THREE_CHD_MIDI_ID TEXT, MIDI_ID_1 INTEGER, MIDI_ID_2 INTEGER, MIDI_ID_3 INTEGER,
  SNGL_TN_ID_1 INTEGER, SNGL_TN_ID_2 INTEGER, SNGL_TN_ID_3 INTEGER, CHD_PPTY_ID TEXT, CHD_INVSN_ID INTEGER, CHD_ARNG_ID TEXT,
  RNG_ID INTEGER, RNG_NM TEXT, CHD_PPTY_NM TEXT, DSPLY_FG TEXT, SGHTSNG_RNG_FG TEXT, AUD_NM TEXT);
INSERT INTO threeChord VALUES
  (1, 1, '60,64,67', 60, 64, 67, 60, 64, 67, 'M', 0, '1', 4, 'c1-b1', 'major', 'Y', 'Y', 'C4_E4_G4.mp3'),
  (2, 2, '57,60,64', 57, 60, 64, 57, 60, 64, 'N', 0, '1', 5, 'C-b2', 'minor', 'Y', 'Y', 'A3_C4_E4.mp3'),
  (3, 3, '64,67,72', 64, 67, 72, 64, 67, 72, 'M', 1, '1', 5, 'C-b2', 'major', 'Y', 'Y', 'E4_G4_C5.mp3');

CREATE TABLE sevenChord (
  id INTEGER PRIMARY KEY, SVN_CHD_ID INTEGER, SVN_CHD_MIDI_ID TEXT, MIDI_ID_1 INTEGER, MIDI_ID_2 INTEGER, MIDI_ID_3 INTEGER,
  MIDI_ID_4 INTEGER, SNGL_TN_ID_1 INTEGER, SNGL_TN_ID_2 INTEGER, SNGL_TN_ID_3 INTEGER, SNGL_TN_ID_4 INTEGER, CHD_PPTY_ID TEXT,
  CHD_INVSN_ID INTEGER, CHD_ARNG_ID TEXT, RNG_ID INTEGER, RNG_NM TEXT, CHD_PPTY_NM TEXT, DSPLY_FG TEXT, SGHTSNG_RNG_FG TEXT, AUD_NM TEXT);
INSERT INTO sevenChord VALUES
  (1, 1, '60,64,67,71', 60, 64, 67, 71, 60, 64, 67, 71, 'MM', 0, '1', 4, 'c1-b1', 'major seventh', 'Y', 'Y', 'C4_E4_G4_B4.mp3'),
  (2, 2, '55,59,62,65', 55, 59, 62, 65, 55, 59, 62, 65, 'MN', 0, '1', 5, 'C-b2', 'dominant seventh', 'Y', 'Y', 'G3_B3_D4_F4.mp3');

CREATE TABLE rhythmXML (id INTEGER PRIMARY KEY, quId INTEGER, type INTEGER, content TEXT, state INTEGER, soundFileName TEXT);
INSERT INTO rhythmXML VALUES
  (1, 1, 1, '<measure><note type="quarter"/><note type="quarter"/><note type="half"/></measure>', 0, 'rhythm1.mp3'),
  (2, 2, 2, '<measure><note step="C" octave="4" type="quarter"/><note step="E" octave="4" type="quarter"/><note step="G" octave="4" type="half"/></measure>', 0, 'melody1.mp3');
