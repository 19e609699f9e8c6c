-- Questions of the package zips, loaded after music.sql into a scratch database by build.sh, which writes
-- view package's data column as each zip's data.json. attachId 1: the starter package in assets;
-- 2 (free) and 3 (paid): the replacement server's packages.
-- notes are noise ids; their count is the kind (qcsId): 1 note, 2 interval, 3 triad, 4 seventh, 5 rhythm,
-- 6 melody. Notes of one question differ, as the ear keyboard takes each key once.
-- hxxz (chord quality M N A D / MM MN NM NN DN DD) and hxzw (inversion 0-3) are set for chords; yyfw
-- (range: 4 when every note is in octave 4, else 5) and isZry (1 when all notes are natural) follow the notes.
CREATE TABLE kind (qcsId INTEGER PRIMARY KEY, category TEXT);
INSERT INTO kind VALUES (1, '单音'), (2, '音程'), (3, '三和弦'), (4, '七和弦'), (5, '节奏'), (6, '旋律');

CREATE TABLE q (msqId INTEGER PRIMARY KEY, attachId INTEGER, notes TEXT, hxxz TEXT, hxzw INTEGER);
INSERT INTO q VALUES
  (1, 1, '[60]', NULL, 0), (2, 1, '[66]', NULL, 0), (3, 1, '[55]', NULL, 0), (4, 1, '[73]', NULL, 0),
  (5, 1, '[60,64]', NULL, 0), (6, 1, '[62,66]', NULL, 0), (7, 1, '[57,60]', NULL, 0), (8, 1, '[72,75]', NULL, 0),
  (9, 1, '[60,64,67]', 'M', 0), (10, 1, '[64,67,72]', 'M', 1), (11, 1, '[55,60,64]', 'M', 2),
  (12, 1, '[57,60,64]', 'N', 0), (13, 1, '[60,64,68]', 'A', 0), (14, 1, '[71,74,77]', 'D', 0),
  (15, 1, '[60,64,67,71]', 'MM', 0), (16, 1, '[59,62,65,67]', 'MN', 1), (17, 1, '[62,65,67,71]', 'MN', 2),
  (18, 1, '[65,67,71,74]', 'MN', 3), (19, 1, '[62,65,69,72]', 'NN', 0), (20, 1, '[59,62,65,69]', 'DN', 0),
  (21, 1, '[69,72,76,80]', 'NM', 0), (22, 1, '[62,65,68,71]', 'DD', 0),
  (23, 1, '[60,62,64,65,67]', NULL, 0), (24, 1, '[67,69,71,72,74]', NULL, 0), (25, 1, '[62,64,66,67,69]', NULL, 0),
  (26, 1, '[60,64,67,72,71,69]', NULL, 0), (27, 1, '[60,62,64,65,67,69]', NULL, 0),
  (28, 1, '[62,66,69,74,73,71]', NULL, 0), (29, 1, '[57,59,61,62,64,66]', NULL, 0),
  (101, 2, '[62]', NULL, 0), (102, 2, '[70]', NULL, 0), (103, 2, '[64,67]', NULL, 0), (104, 2, '[53,57]', NULL, 0),
  (105, 2, '[65,69,72]', 'M', 0), (106, 2, '[67,70,74]', 'N', 0),
  (107, 2, '[67,71,74,77]', 'MN', 0), (108, 2, '[57,60,64,67]', 'NN', 0),
  (109, 2, '[64,65,67,69,71]', NULL, 0), (110, 2, '[55,57,59,60,62]', NULL, 0),
  (111, 2, '[67,65,64,62,60,59]', NULL, 0), (112, 2, '[60,61,62,63,64,65]', NULL, 0),
  (201, 3, '[69]', NULL, 0), (202, 3, '[78]', NULL, 0), (203, 3, '[65,69]', NULL, 0), (204, 3, '[67,72]', NULL, 0),
  (205, 3, '[62,66,69]', 'M', 0), (206, 3, '[59,62,65]', 'D', 0),
  (207, 3, '[65,69,72,76]', 'MM', 0), (208, 3, '[64,67,70,74]', 'DN', 0),
  (209, 3, '[69,71,72,74,76]', NULL, 0), (210, 3, '[60,63,65,67,70]', NULL, 0),
  (211, 3, '[72,71,69,67,65,64]', NULL, 0), (212, 3, '[62,64,65,67,69,71]', NULL, 0);

CREATE VIEW question AS
SELECT msqId, attachId, count(*) AS qcsId, hxxz, hxzw, max(rng_id) AS yyfw, min(mark_id = 'M') AS isZry,
  group_concat(symbol || CASE mark_id WHEN 'H' THEN '#' ELSE '' END || octave, '-') AS title, msqId || '.mp3' AS audioMp3,
  group_concat(id, ' ') AS ids,
  json_group_array(json_object('id', id, 'note_id', note_id, 'note_row', note_row, 'mark_id', mark_id, 'rng_id', rng_id,
    'octave', octave, 'rng_nm', rng_nm, 'note_name', note_name, 'symbol', symbol, 'midi_nr', midi_nr, 'fqncy_nr', fqncy_nr,
    'stave_id', stave_id, 'sngl_tn_id', sngl_tn_id, 'stnd_fg', stnd_fg, 'dsply_fg', dsply_fg, 'ntl_alt_fg', ntl_alt_fg,
    'aud_nm', aud_nm, 'sghtsng_rng_fg', sghtsng_rng_fg, 'business_meaning', business_meaning)) || '' AS detailStr
FROM (SELECT q.*, noise.* FROM q, json_each(q.notes) j JOIN noise ON noise.id = j.value ORDER BY q.msqId, j.key)
GROUP BY msqId;

CREATE VIEW package AS
SELECT a.attachId, json_object('attachId', a.attachId, 'data', json_group_array(json_object('attachId', a.attachId,
  'qcsId', k.qcsId, 'category', k.category, 'nodes', json((SELECT json_group_array(json_object('msqId', msqId,
    'attachId', attachId, 'qcsId', qcsId, 'category', k.category, 'title', title, 'detailStr', detailStr,
    'audioMp3', audioMp3, 'yyfw', yyfw, 'hxxz', hxxz, 'hxzw', hxzw, 'isZry', isZry))
    FROM question WHERE attachId = a.attachId AND qcsId = k.qcsId))))) AS data
FROM (SELECT DISTINCT attachId FROM q) a, kind k GROUP BY a.attachId;
