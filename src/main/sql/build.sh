#!/usr/bin/env bash
# Remakes the binary assets from music.sql and packages.sql with sqlite3, sox, lame and zip: assets/music.db,
# the key sounds <note_name>.mp3 / #<note_name>.mp3, origina.mp3 (A4), the starter package zip in assets and
# the replacement server's package zips. Run from the project folder: bash src/main/sql/build.sh
set -euo pipefail
a=src/main/assets s=src/main/sql p=stubs/server/data/packages t=$(mktemp -d)
trap 'rm -rf "$t"' EXIT
mkdir -p $a $p $t/audios
rm -f $a/music.db && sqlite3 $a/music.db < $s/music.sql
cat $s/music.sql $s/packages.sql | sqlite3 $t/p.db
# one 0.7 s tone per key: asset for the keyboard, audios/<aud_nm>_1s.mp3 in the packages
sqlite3 -separator ' ' $t/p.db "SELECT id, fqncy_nr, CASE mark_id WHEN 'H' THEN '#' ELSE '' END || note_name,
  replace(aud_nm, '.mp3', '_1s.mp3') FROM noise" | while read -r id hz key clip; do
  sox -n -r 22050 -b 16 -c 1 $t/$id.wav synth 0.7 sine $hz fade 0 0.7 0.2
  lame --quiet -b 32 -m m $t/$id.wav "$a/$key.mp3" && cp "$a/$key.mp3" $t/audios/$clip
done
sox -n -r 22050 -b 16 -c 1 $t/a4.wav synth 2 sine 440 fade 0 2 0.2 && lame --quiet -b 32 -m m $t/a4.wav $a/origina.mp3
pack() { # attachId, zip: data.json, note clips, and per question its notes in turn (chords at once)
  d=$t/pkg$1 && mkdir -p $d && cp -r $t/audios $d/
  sqlite3 $t/p.db "SELECT data FROM package WHERE attachId = $1" > $d/data.json
  sqlite3 -separator ' ' $t/p.db "SELECT audioMp3, qcsId, ids FROM question WHERE attachId = $1" | while read -r mp3 k ids; do
    w=() && for i in $ids; do w+=($t/$i.wav); done
    if [ $k = 3 ] || [ $k = 4 ]; then sox -m "${w[@]}" $t/q.wav; else sox "${w[@]}" $t/q.wav; fi
    lame --quiet -b 32 -m m $t/q.wav $d/audios/$mp3
  done
  (cd $d && zip -qrX ../pkg.zip data.json audios) && mv $t/pkg.zip "$2"
}
pack 1 $a/scle-source-1493432512356.zip
pack 2 $p/scle-source-1500000000002.zip
pack 3 $p/scle-source-1500000000003.zip
