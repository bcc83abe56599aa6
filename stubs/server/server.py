"""Stand-in for the app's backend (not available here): the music/video generation API the app reaches at
config.ApiConfig.baseUrl(), plus a stand-in for Firebase Cloud Messaging (GET /fcm/messages, POST /fcm/register).
No music model is at hand, so the work is done from the input: songs are tones synthesized from the request text
(or from an uploaded image / audio), covers are PNGs drawn from a hash of the prompt, stems are ffmpeg band
filters, videos are ffmpeg stills-with-audio. Python 3 stdlib + Debian's /usr/bin/ffmpeg; listens on 127.0.0.1.
Usage: python3 stubs/server/server.py --port PORT [--data-dir DIR] [--delay SECONDS]
"""
import argparse, datetime, hashlib, json, math, os, queue, random, re, shutil, struct, subprocess, sys
import tempfile, threading, time, urllib.parse, urllib.request, wave, zlib
from array import array
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
FFMPEG = shutil.which("ffmpeg")
SR, TL = 16000, 2048                     # sample rate, wavetable length
MAJOR, MINOR = [0, 2, 4, 5, 7, 9, 11], [0, 2, 3, 5, 7, 8, 10]
SONG_KINDS = {"generate", "generate-from-image", "generate-from-hum", "upload-cover", "voice-train", "voice-clone"}
STOP = set("the and for with that this from into about your you are was were will song music make like some very "
           "have has had not but our out its it's over under a an of to in on at by is be me my we".split())
LINES = ["{a} in my mind tonight", "we follow {a} until the light", "every {a} turns into {b}",
         "hold on to {a}, hold on to {b}", "{a} is all I hear", "singing {a} loud and clear",
         "through the {a} and the {b}", "{b} keeps calling me home"]
VOWELS = {"a": [1, .8, .6, .4, .3], "e": [1, .3, .6, .2, .3], "i": [1, .1, .2, .5, .4], "o": [1, .9, .3, .1, .05],
          "u": [1, .4, .05, .02, 0], "y": [1, .2, .3, .4, .2]}
STEMS = {"vocal": "highpass=f=300,lowpass=f=3400", "backing_vocals": "bandpass=f=1800:width_type=h:w=1400,volume=0.6",
         "drums": "highpass=f=4000", "bass": "lowpass=f=250", "guitar": "bandpass=f=800:width_type=h:w=600",
         "keyboard": "bandpass=f=1200:width_type=h:w=800", "percussion": "highpass=f=6000,volume=1.5",
         "strings": "bandpass=f=600:width_type=h:w=400", "synth": "bandpass=f=2000:width_type=h:w=1000",
         "fx": "aecho=0.8:0.7:120:0.4,highpass=f=2000", "brass": "bandpass=f=500:width_type=h:w=300",
         "woodwinds": "bandpass=f=1500:width_type=h:w=500"}
SEPARATE = {"vocal": STEMS["vocal"], "instrumental": "bandreject=f=1850:width_type=h:w=3100"}

# ---------------------------------------------------------------- state
class State:
    def __init__(self, root):
        self.root, self.lock = root, threading.RLock()
        self.files = os.path.join(root, "files"); self.uploads = os.path.join(root, "uploads")
        os.makedirs(self.files, exist_ok=True); os.makedirs(self.uploads, exist_ok=True)
        self.path = os.path.join(root, "state.json")
        self.d = {"seq": 0, "credits": {}, "tasks": {}, "devices": {}, "queues": {}}
        if os.path.exists(self.path):
            self.d.update(json.load(open(self.path, encoding="utf-8")))

    def save(self):
        with self.lock:
            tmp = self.path + ".tmp"
            with open(tmp, "w", encoding="utf-8") as f: json.dump(self.d, f)
            os.replace(tmp, self.path)

    def new_id(self, *parts):
        with self.lock:
            self.d["seq"] += 1
            return hashlib.sha1("|".join(map(str, (self.d["seq"],) + parts)).encode()).hexdigest()[:20]

    def account(self, device):
        now = time.time()
        a = self.d["credits"].setdefault(device, {"renewable": DATA["initialCredits"], "purchased": 0, "resetAt": now})
        while now >= a["resetAt"] + DATA["renewalDays"] * 86400:      # weekly renewal of the renewable part
            a["resetAt"] += DATA["renewalDays"] * 86400; a["renewable"] = DATA["initialCredits"]
        return a

    def charge(self, device, cost):
        with self.lock:
            a = self.account(device)
            if a["renewable"] + a["purchased"] < cost: return False
            take = min(cost, a["renewable"]); a["renewable"] -= take; a["purchased"] -= cost - take
            self.save(); return True

    def refund(self, device, cost):
        with self.lock: self.account(device)["renewable"] += cost; self.save()

    def push(self, target, data):
        with self.lock:
            self.d["queues"].setdefault(target, []).append({"data": {k: str(v) for k, v in data.items()}}); self.save()

S = None   # the State, set in main()

# ---------------------------------------------------------------- sound
def wavetable(weights):
    t = [sum(w * math.sin(2 * math.pi * (k + 1) * i / TL) for k, w in enumerate(weights)) for i in range(TL)]
    peak = max(abs(x) for x in t) or 1
    return [x / peak for x in t]

def tone(buf, t0, dur, freq, tbl, amp, decay=3.0):
    s = int(t0 * SR); m = min(int(dur * SR), len(buf) - s)
    if m <= 0 or s < 0: return
    inc, k, a, r, ph, e = freq * TL / SR, math.exp(-decay / SR), int(0.005 * SR), int(0.02 * SR), 0.0, amp
    for i in range(m):
        g = e * (i / a if i < a else 1.0) * ((m - i) / r if m - i < r else 1.0)
        buf[s + i] += tbl[int(ph) % TL] * g
        ph += inc; e *= k

def hz(midi): return 440.0 * 2 ** ((midi - 69) / 12)

def syllables(lyrics):
    out = []
    for line in (lyrics or "").splitlines():
        if not line.strip() or line.strip().startswith("["): continue
        for w in re.findall(r"[^\W\d_]+", line.lower()):
            out += re.findall(r"[^aeiouy]*[aeiouy]+", w) or [w]
        out.append(None)                                           # a rest at the end of each line
    return out

def song_length(beats, bpm):
    return max(10.0, min(60.0, math.ceil(beats / 4) * 4 * 60.0 / bpm))

def render(seed, seconds, melody, bpm, minor, lyrics="", gender="f", transpose=0):
    """Synthesizes a song: chords, bass, drums and a lead from `melody` (scale degrees), vocals from `lyrics`."""
    h = hashlib.sha256(seed.encode()).digest(); rnd = random.Random(h)
    n = int(seconds * SR); buf = array("f", bytes(4 * n))
    scale, root = (MINOR if minor else MAJOR), 45 + h[2] % 12 + transpose
    lead = wavetable([1, h[3] / 255, h[4] / 400, h[5] / 600]); pad = wavetable([1, .5, .25]); bass = wavetable([1, .3])
    midi = lambda deg, base: base + scale[deg % 7] + 12 * (deg // 7)
    beat = 60.0 / bpm; step = beat / 2 if h[6] & 1 else beat; bar = 4 * beat
    prog = [0] + [h[7 + k] % 7 for k in range(3)]
    kick = [math.sin(2 * math.pi * (50 + 90 * math.exp(-i / 300)) * i / SR) * math.exp(-i / 1500) for i in range(int(.15 * SR))]
    hat = [(rnd.random() * 2 - 1) * math.exp(-i / 200) for i in range(int(.05 * SR))]
    def hit(t0, smp, amp):
        s = int(t0 * SR)
        for i, v in enumerate(smp[: max(0, n - s)]): buf[s + i] += v * amp
    for b in range(math.ceil(seconds / bar)):
        c, t0 = prog[b % 4], b * bar
        for deg in (c, c + 2, c + 4): tone(buf, t0, bar, hz(midi(deg, root)), pad, .06, 1.0)
        for j in range(4):
            tone(buf, t0 + j * beat, beat * .9, hz(midi(c, root - 12)), bass, .22, 4.0)
            if j % 2 == 0 or h[10] & 1: hit(t0 + j * beat, kick, .5)
            hit(t0 + j * beat + beat / 2, hat, .12)
    for i in range(int(seconds / step)):
        tone(buf, i * step, step * .95, hz(midi(melody[i % len(melody)], root + 12)), lead, .14, 5.0)
    tables, vroot = {}, root + (24 if gender == "f" else 12)
    for i, syl in enumerate(syllables(lyrics)[: int(seconds / beat)]):
        if syl is None: continue
        v = next((ch for ch in syl if ch in VOWELS), "a")
        tbl = tables.get(v) or tables.setdefault(v, wavetable(VOWELS[v]))
        tone(buf, i * beat, beat * .9, hz(midi(melody[(i * 3) % len(melody)], vroot)), tbl, .16, 1.5)
    peak = max(max(buf), -min(buf)) or 1.0
    return array("h", (int(x / peak * 26000) for x in buf))

def write_audio(pcm, name):
    """Writes pcm as mp3 (ffmpeg) or, without ffmpeg, as WAV; returns the file name actually written."""
    if FFMPEG:
        name = name + ".mp3"
        subprocess.run([FFMPEG, "-v", "error", "-y", "-f", "s16le", "-ar", str(SR), "-ac", "1", "-i", "-",
                        "-c:a", "libmp3lame", "-b:a", "64k", os.path.join(S.files, name)], input=pcm.tobytes(), check=True)
    else:
        name = name + ".wav"
        with wave.open(os.path.join(S.files, name), "wb") as w:
            w.setnchannels(1); w.setsampwidth(2); w.setframerate(SR); w.writeframes(pcm.tobytes())
    return name

def decode_pcm(path, rate=8000, limit=600):
    r = subprocess.run([FFMPEG, "-v", "error", "-i", path, "-t", str(limit), "-ac", "1", "-ar", str(rate), "-f", "s16le", "-"],
                       capture_output=True, timeout=300) if FFMPEG else None
    return array("h", r.stdout[: len(r.stdout) // 2 * 2]) if r and r.returncode == 0 and r.stdout else None

def analyze_audio(path):
    """Length, energy onsets and zero-crossing pitch of an audio file -> melody (degrees), tempo, length, key."""
    pcm = decode_pcm(path, limit=120)
    if not pcm:                                                        # undecodable: use the raw bytes
        raw = open(path, "rb").read()[:4096] or b"\0"
        return {"melody": [b % 14 for b in raw[:64]], "bpm": 70 + sum(raw) % 80, "seconds": 20.0, "minor": raw[0] % 2 == 1, "pitch": 220.0}
    fr = 1000; frames = [pcm[i:i + fr] for i in range(0, len(pcm) - fr + 1, fr)] or [pcm]
    rms = [math.sqrt(sum(x * x for x in f) / len(f)) for f in frames]; top = max(rms) or 1
    melody, pitches, onsets, prev = [], [], 0, 0.0
    for f, e in zip(frames, rms):
        if e > .1 * top:
            zc = sum(1 for a, b in zip(f, f[1:]) if (a < 0) != (b < 0)); p = max(60.0, zc * 8000 / (2 * len(f)))
            pitches.append(p); melody.append(max(0, min(13, round((69 + 12 * math.log2(p / 440) - 57) * 7 / 12))))
            if e > 1.5 * prev: onsets += 1
        prev = e
    secs = len(pcm) / 8000; pitch = sorted(pitches)[len(pitches) // 2] if pitches else 220.0
    melody = melody or [0, 2, 4]
    return {"melody": melody, "bpm": max(60, min(160, int(60 + 40 * onsets / max(secs, 1)))),
            "seconds": max(10.0, min(60.0, secs)), "minor": sorted(melody)[len(melody) // 2] % 2 == 1, "pitch": pitch}

def image_pixels(path):
    r = subprocess.run([FFMPEG, "-v", "error", "-i", path, "-vf", "scale=8:8", "-f", "rawvideo", "-pix_fmt", "rgb24", "-"],
                       capture_output=True, timeout=60) if FFMPEG else None
    return r.stdout if r and r.returncode == 0 and len(r.stdout) == 192 else (open(path, "rb").read()[-192:] or b"\x80" * 3)

# ---------------------------------------------------------------- pictures, text
def write_png(name, w, h, pixel):
    rows = b"".join(b"\0" + bytes(c for x in range(w) for c in pixel(x, y)) for y in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    with open(os.path.join(S.files, name), "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
    return name

def draw_cover(name, text, size=256):
    """Two-colour gradient with three discs, all colours and places from a hash of `text`."""
    h = hashlib.sha256(text.encode()).digest(); c1, c2, c3 = h[0:3], h[3:6], h[6:9]
    discs = [(h[9 + 3 * k] * size // 256, h[10 + 3 * k] * size // 256, 12 + h[11 + 3 * k] * size // 640) for k in range(3)]
    def pixel(x, y):
        t = (x + y) / (2 * size); p = [int(a + (b - a) * t) for a, b in zip(c1, c2)]
        for cx, cy, r in discs:
            if (x - cx) ** 2 + (y - cy) ** 2 < r * r: p = [(a + b) // 2 for a, b in zip(p, c3)]
        return p
    return write_png(name + ".png", size, size, pixel)

def keywords(text):
    words = re.findall(r"[^\W\d_]+", text or "")
    return [w for w in words if len(w) > 2 and w.lower() not in STOP] or words or [(text or "music").strip() or "music"]

def make_lyrics(prompt, seed):
    kw, h = keywords(prompt), hashlib.sha256(seed.encode()).digest()
    def line(i):
        s = LINES[h[i] % len(LINES)].format(a=kw[i % len(kw)].lower(), b=kw[(i + 1 + h[i]) % len(kw)].lower())
        return s[0].upper() + s[1:]
    verse = "\n".join(line(i) for i in range(max(2, min(8, len(kw)))))   # a longer prompt, a longer verse
    chorus = "\n".join(line(16 + i) for i in range(2))
    return f"[Verse]\n{verse}\n\n[Chorus]\n{chorus}\n{chorus}"

def title_of(title, text):   # section tags such as [Verse] are no words of the title
    return (title or "").strip() or " ".join(keywords(re.sub(r"\[[^\]]*\]", " ", text or ""))[:3]).title()

# ---------------------------------------------------------------- work
def song_plan(t):
    """What each kind of song request decides: the text seed, melody, tempo, key, length, lyrics, cover."""
    r, f = t["request"], t.get("files", {}); kind = t["kind"]
    gender = "m" if str(r.get("vocalGender") or "f").lower().startswith("m") else "f"
    instrumental = str(r.get("instrumental", "false")).strip('"').lower() == "true"
    style = r.get("style") or ""; prompt = r.get("prompt") or ""
    if kind == "generate":
        lyr = "" if instrumental else (prompt if r.get("customMode") else make_lyrics(prompt, prompt + style))
        text = f"{prompt}|{style}|{r.get('title')}|{gender}|{instrumental}"
        mel = [ord(c) % 14 for c in (lyr or prompt or style)][:160] or [0]
        return dict(text=text, melody=mel, bpm=None, minor=None, seconds=None, lyrics=lyr, gender=gender, beats=len(syllables(lyr)) or None,
                    title=title_of(r.get("title"), prompt or style), style=style or " ".join(keywords(prompt)[:2]), cover=None)
    if kind == "generate-from-image":
        px = image_pixels(f["image"]); lum = [sum(px[i:i + 3]) // 3 for i in range(0, len(px) - 2, 3)]
        sat = sum(max(px[i:i + 3]) - min(px[i:i + 3]) for i in range(0, len(px) - 2, 3)) // max(1, len(lum))
        lyr = "" if instrumental else make_lyrics(prompt or style, prompt + style + px.hex()[:32])
        return dict(text=f"{prompt}|{style}|{px.hex()}", melody=[v * 14 // 256 for v in lum], bpm=70 + sat * 80 // 256,
                    minor=sum(lum) / len(lum) < 110, seconds=None, lyrics=lyr, gender=gender,
                    title=title_of(r.get("title"), prompt or style or "picture"), style=style, cover=f["image"])
    src = f.get("audio") or f.get("source")
    a = analyze_audio(src) if src else {"melody": [ord(c) % 14 for c in r.get("uploadUrl", "x")], "bpm": 90,
                                         "seconds": 20.0, "minor": False, "pitch": 220.0}
    name = r.get("model_name") or r.get("name") or ""
    shift, gender = 0, ("f" if a["pitch"] >= 165 else "m")
    if kind == "voice-train" and f.get("voice"):
        v = analyze_audio(f["voice"]); gender = "f" if v["pitch"] >= 165 else "m"
        shift = max(-12, min(12, round(12 * math.log2(v["pitch"] / a["pitch"]))))
    hums = " ".join("oo" for _ in a["melody"][:64]) if kind != "generate-from-hum" or not instrumental else ""
    title = {"generate-from-hum": r.get("title"), "voice-clone": name, "voice-train": name}.get(kind) or kind.replace("-", " ")
    return dict(text=f"{kind}|{name}|{style}|{a['melody']}", melody=a["melody"], bpm=a["bpm"], minor=a["minor"],
                seconds=a["seconds"], lyrics=hums, gender=gender, title=title_of(title, title), style=style or kind,
                cover=None, shift=shift, shown="[Humming]" if hums else "")

def work_song(t):
    p = song_plan(t); songs = []
    for i in range(2):                                               # the two options the app shows
        seed = f"{p['text']}|option{i}"; h = hashlib.sha256(seed.encode()).digest()
        bpm = p["bpm"] or 72 + h[0] % 80
        minor = p["minor"] if p["minor"] is not None else bool(re.search(r"sad|dark|night|rain|lonely|blue", p["text"], re.I)) or h[1] % 3 == 0
        secs = p["seconds"] or song_length(p.get("beats") or len(p["melody"]) * (.5 if h[6] & 1 else 1), bpm)
        mel = p["melody"] if i == 0 else [(d + 2) % 14 for d in p["melody"]]
        audio = write_audio(render(seed, secs, mel, bpm, minor, p["lyrics"], p["gender"], p.get("shift", 0)), f"{t['taskId']}-{i}")
        if p["cover"] and FFMPEG and subprocess.run([FFMPEG, "-v", "error", "-y", "-i", p["cover"], "-vf", "scale=256:256",
                                                     os.path.join(S.files, f"{t['taskId']}-{i}.png")]).returncode == 0:
            cover = f"{t['taskId']}-{i}.png"
        else:
            cover = draw_cover(f"{t['taskId']}-{i}", seed)
        songs.append({"id": f"{t['taskId']}-{i}", "title": p["title"] + ("" if i == 0 else " (2)"),
                      "audio_url": "files/" + audio, "audioUrl": "files/" + audio, "stream_audio_url": "files/" + audio,
                      "source_audio_url": "files/" + audio, "image_url": "files/" + cover, "source_image_url": "files/" + cover,
                      "duration": round(secs, 2), "createTime": int(time.time() * 1000), "tags": p["style"],
                      "prompt": p.get("shown", p["lyrics"]) or "[Instrumental]", "model_name": t["request"].get("model") or "V5_5"})
    t["songs"] = songs
    t["result"] = {"code": 200, "msg": "success", "data": {"task_id": t["taskId"], "callbackType": "complete", "data": songs}}
    return {"taskId": t["taskId"], "result": json.dumps(absolute(t["result"], t["host"]))}

def work_lyrics(t):
    prompt = t["request"].get("prompt") or ""
    data = [{"id": f"{t['taskId']}-{i}", "text": make_lyrics(prompt, f"{prompt}|{i}"), "title": title_of("", prompt),
             "status": "complete"} for i in range(2)]
    t["result"] = {"code": 200, "msg": "success", "data": {"task_id": t["taskId"], "callbackType": "complete", "data": data}}
    return None                                                      # the app polls suno/status for lyrics

def find_audio(task_id, audio_id):
    for s in samples_status(task_id) or []:
        if s["id"] == audio_id: return ensure_file(s["audio_url"][6:])
    with S.lock: tasks = dict(S.d["tasks"])
    for t in [tasks.get(task_id), tasks.get((task_id or "").replace("-next-option", ""))] + list(tasks.values()):
        for s in (t or {}).get("songs") or []:
            if s["id"] == audio_id: return os.path.join(S.files, s["audio_url"][6:])
    return None

def split(t, filters):
    """One ffmpeg run: the source song through one band filter per part."""
    src, n = t["files"]["source"], len(filters)
    cmd = [FFMPEG, "-v", "error", "-y", "-i", src, "-filter_complex", f"[0:a]asplit={n}" + "".join(f"[s{i}]" for i in range(n))
           + ";" + ";".join(f"[s{i}]{flt}[o{i}]" for i, flt in enumerate(filters.values()))]
    out = {}
    for i, k in enumerate(filters):
        out[k] = f"{t['taskId']}-{k}.mp3"; cmd += ["-map", f"[o{i}]", "-c:a", "libmp3lame", "-b:a", "64k", os.path.join(S.files, out[k])]
    subprocess.run(cmd, check=True, capture_output=True)
    dur = len(decode_pcm(src) or []) / 8000
    origin = [{"id": f"{t['taskId']}-{k}", "duration": round(dur, 2), "audio_url": "files/" + v, "stem_type_group_name": k}
              for k, v in out.items()]
    return {k + "_url": "files/" + v for k, v in out.items()}, origin

def work_parts(t):
    """separate-vocal (vocal + instrumental) and split-stem (12 stems) of the song named by taskId/audioId."""
    stem = t["kind"] == "split-stem"; tid, src, aid = t["taskId"], t["request"]["taskId"], t["request"]["audioId"]
    urls, origin = split(t, STEMS if stem else SEPARATE)
    info = dict(urls, origin_url=t["request"]["_origin"], origin_data=origin)
    t["songs"] = [{"id": o["id"], "title": o["stem_type_group_name"], "audio_url": o["audio_url"], "duration": o["duration"]} for o in origin]
    t["result"] = {"code": 200, "msg": "success", "data": {"task_id": tid, "callbackType": "complete", "vocal_removal_info": info, "data": t["songs"]}}
    payload = {"taskId": tid, "status": "completed", "request": {"taskId": src, "audioId": aid},
               "result": {"code": 200, "taskId": tid, "msg": "success", "data": {"task_id": tid, "vocal_removal_info": info}}}
    if not stem: return {"taskId": tid, "status": "completed", "result": json.dumps(absolute(payload, t["host"]))}
    payload.update(songTaskId=src, type="split_stem", stems=info, createdAt=t["createdAt"], completedAt=iso(time.time()))
    return {"method": "split-stem", "status": "completed", "taskId": src, "sunoId": aid, "result": json.dumps(absolute(payload, t["host"]))}

def work_video(t):
    r, f = t["request"], t["files"]
    dur = float(re.sub(r"[^\d.]", "", str(r.get("video_duration") or "0")) or 0)
    dur = dur / 1000 if dur > 300 else dur                           # the app sends 10000 (ms) for a 10 s clip
    height = min(720, int(re.sub(r"\D", "", str(r.get("resolution") or "")) or 480)) // 2 * 2
    hue = int(hashlib.sha1(f"{r.get('mood')}|{r.get('music_genre')}|{r.get('performance_style')}".encode()).hexdigest(), 16) % 360
    audio = ["-i", f["song_audio"]] if f.get("song_audio") else ["-f", "lavfi", "-i", f"anullsrc=r={SR}:cl=mono"]
    name = t["taskId"] + ".mp4"
    if subprocess.run([FFMPEG, "-v", "error", "-i", f["character_image"], "-frames:v", "1", "-f", "null", "-"], capture_output=True).returncode:
        raise ValueError("the image cannot be read")
    cmd = [FFMPEG, "-v", "error", "-y", "-loop", "1", "-framerate", "10", "-i", f["character_image"]] + audio + [
        "-t", str(min(60.0, dur or (60 if f.get("song_audio") else 10))), "-shortest", "-map", "0:v", "-map", "1:a",
        "-vf", f"scale=-2:{height},hue=h={hue},format=yuv420p", "-c:v", "libx264", "-preset", "ultrafast", "-tune", "stillimage",
        "-c:a", "aac", "-b:a", "96k", "-movflags", "+faststart", os.path.join(S.files, name)]
    p = subprocess.run(cmd, capture_output=True, timeout=600)
    if p.returncode != 0:                                            # no libx264: plain MPEG-4 part 2
        p = subprocess.run([("mpeg4" if c == "libx264" else c) for c in cmd if c not in ("-preset", "ultrafast", "-tune", "stillimage")],
                           capture_output=True, timeout=600)
        if p.returncode != 0: raise ValueError("ffmpeg could not make the video: " + p.stderr.decode(errors="replace")[-300:])
    t["result"] = {"videoUrl": "files/" + name}
    return {"triggerId": t["taskId"], "output": absolute("files/" + name, t["host"]), "status": "completed", "error": ""}

def work_voice(t):
    """voice-train / voice-clone: the song (`audio`) sung in a voice. The voice is the uploaded recording (voice-train) or
    the one trained under model_name (voice-clone); another vocal without a recording gets a pitch from its name.
    ffmpeg: the song's vocal band, pitch-shifted to the voice's pitch, over the song's instrumental band, mixed with the
    voice's own vocal band (its timbre). The two options differ in how much of the voice is mixed in."""
    f, r = t["files"], t["request"]
    song, voice = f["audio"], f.get("voice")
    if not FFMPEG or not decode_pcm(song, limit=5): return work_song(t)
    voice = voice if voice and decode_pcm(voice, limit=5) else None
    name = r.get("model_name") or r.get("name") or ""
    vp = analyze_audio(voice)["pitch"] if voice else 110.0 * 2 ** (int(hashlib.sha1(name.encode()).hexdigest(), 16) % 24 / 12)
    sp = analyze_audio(song)
    shift = max(-12, min(12, round(12 * math.log2(vp / sp["pitch"])))); rate = 2 ** (shift / 12)
    songs, title = [], title_of(r.get("name") if t["kind"] == "voice-train" else name, "cover")
    for i, level in enumerate((0.5, 0.25)):
        out = f"{t['taskId']}-{i}.mp3"
        graph = (f"[0:a]aformat=channel_layouts=mono,aresample={SR},asplit[a][b];[a]{SEPARATE['instrumental']}[inst];"
                 f"[b]{STEMS['vocal']},asetrate={SR}*{rate:.6f},aresample={SR},atempo={1 / rate:.6f}[voc]")
        inputs = ["-i", song]
        if voice:
            inputs += ["-i", voice]
            graph += f";[1:a]aformat=channel_layouts=mono,aresample={SR},{STEMS['vocal']},volume={level}[tim];[inst][voc][tim]amix=inputs=3:duration=first:normalize=0[o]"
        else:
            graph += f";[inst][voc]amix=inputs=2:duration=first:weights=1 {1 + level}[o]"
        subprocess.run([FFMPEG, "-v", "error", "-y"] + inputs + ["-t", "60", "-filter_complex", graph, "-map", "[o]",
                        "-c:a", "libmp3lame", "-b:a", "64k", os.path.join(S.files, out)], check=True, capture_output=True, timeout=300)
        secs = len(decode_pcm(os.path.join(S.files, out)) or []) / 8000 or sp["seconds"]
        cover = draw_cover(f"{t['taskId']}-{i}", f"{name}|{shift}|{i}")
        songs.append({"id": f"{t['taskId']}-{i}", "title": title + ("" if i == 0 else " (2)"), "audio_url": "files/" + out,
                      "audioUrl": "files/" + out, "stream_audio_url": "files/" + out, "source_audio_url": "files/" + out,
                      "image_url": "files/" + cover, "source_image_url": "files/" + cover, "duration": round(secs, 2),
                      "createTime": int(time.time() * 1000), "tags": f"cover, {shift:+d} semitones", "prompt": "[Cover]",
                      "model_name": name or "V5_5"})
    t["songs"] = songs
    t["result"] = {"code": 200, "msg": "success", "data": {"task_id": t["taskId"], "callbackType": "complete", "data": songs}}
    return {"taskId": t["taskId"], "result": json.dumps(absolute(t["result"], t["host"]))}

WORK = {"lyrics": work_lyrics, "separate-vocal": work_parts, "split-stem": work_parts, "video": work_video,
        "voice-train": work_voice, "voice-clone": work_voice}

def worker(jobs):
    while True:
        tid = jobs.get()
        with S.lock: t = S.d["tasks"][tid]; t["status"] = "processing"
        try:
            msg = WORK.get(t["kind"], work_song)(t); t["status"] = "completed"
        except Exception as e:                                       # the task fails; its credits come back
            print(f"task {tid} failed: {e!r}", file=sys.stderr); t["status"] = "failed"
            t["result"] = {"code": 500, "msg": str(e)[:300], "data": None}; S.refund(t["device"], t["cost"])
            msg = ({"triggerId": tid, "output": "", "status": "failed", "error": str(e)[:300]} if t["kind"] == "video" else
                   {"method": "split-stem", "status": "failed", "taskId": t["request"].get("taskId", tid), "result": json.dumps(t["result"])}
                   if t["kind"] == "split-stem" else {"taskId": tid, "status": "failed", "result": json.dumps(t["result"])})
            if t["kind"] == "lyrics": msg = None
        with S.lock:
            t["updatedAt"] = iso(time.time())
            if msg: S.push(t["target"], msg)
            S.save()

# ---------------------------------------------------------------- helpers
def iso(ts): return datetime.datetime.fromtimestamp(ts, datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%f")[:-3] + "Z"

def absolute(v, host):
    """Relative `files/...` values (data.json, stored results) become http://<Host>/files/... URLs."""
    if isinstance(v, dict): return {k: absolute(x, host) for k, x in v.items()}
    if isinstance(v, list): return [absolute(x, host) for x in v]
    if isinstance(v, str) and v.startswith("files/") and " " not in v: return f"http://{host}/{v}"
    return v

ASSETS, BUILD = {}, threading.Lock()   # file name -> (key, data.json entry naming it); such files are made on first download
def register_assets(v, key=None, owner=None):
    if isinstance(v, dict): [register_assets(x, k, v) for k, x in v.items()]
    elif isinstance(v, list): [register_assets(x, key, owner) for x in v]
    elif isinstance(v, str) and v.startswith("files/"): ASSETS[v[6:]] = (key, owner)

def ensure_file(name):
    path = os.path.join(S.files, name)
    if os.path.exists(path) or name not in ASSETS: return path if os.path.exists(path) else None
    key, e = ASSETS[name]; stem, ext = os.path.splitext(name)
    text = " ".join(str(e.get(k, "")) for k in ("title", "displayName", "name", "style", "description"))
    with BUILD:
        if os.path.exists(path): return path
        if ext == ".png": draw_cover(stem, text)
        elif ext in (".mp3", ".wav"):
            secs = float(e.get("duration") or 20); mel = [ord(c) % 14 for c in text]
            write_audio(render(text, secs, mel, 70 + len(text) * 7 % 80, bool(re.search(r"sad|dark|night|calm", text))), stem)
        elif ext == ".mp4":
            img = draw_cover(stem + "-frame", text); snd = write_audio(render(text, 6, [ord(c) % 14 for c in text], 100, False), stem + "-sound")
            small = key == "videoUrlLowQuality"
            subprocess.run([FFMPEG, "-v", "error", "-y", "-loop", "1", "-framerate", "10", "-i", os.path.join(S.files, img), "-i",
                            os.path.join(S.files, snd), "-t", str(float(e.get("duration") or 5)), "-shortest", "-vf",
                            f"scale={128 if small else 256}:-2,format=yuv420p", "-c:v", "libx264", "-preset", "ultrafast",
                            "-c:a", "aac", path], check=True, capture_output=True)
    return path

def samples_status(task_id):
    """The samples the app stores under a shared task id, as status entries (so their audioId can be found)."""
    if task_id == "sample_song_task_id": items = DATA["sampleSongs"]
    elif (task_id or "").endswith("_song_task_id"):
        items = [s for s in DATA["songTutorials"] if s["mediaType"].lower() + "_song_task_id" == task_id]
    else: return None
    return [{"id": os.path.splitext(s["audio"][6:])[0], "title": s["title"], "audio_url": s["audio"], "image_url": s["image"],
             "duration": s["duration"], "tags": s.get("style"), "prompt": "[Instrumental]", "createTime": 1} for s in items]

def history_songs(device):
    with S.lock: tasks = list(S.d["tasks"].values())
    for t in sorted(tasks, key=lambda t: t["createdAt"], reverse=True):
        if t["kind"] in SONG_KINDS and t["status"] == "completed" and not t.get("deleted") and (device is None or t["device"] == device):
            for i, s in enumerate(t["songs"]): yield t, i, s

# ---------------------------------------------------------------- HTTP
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, code, obj=None, body=None, ctype="application/json; charset=utf-8", head=False, extra=()):
        body = body if body is not None else json.dumps(absolute(obj, self.host())).encode()
        head = head or self.command == "HEAD"
        self.send_response(code); self.send_header("Content-Type", ctype); self.send_header("Content-Length", str(len(body)))
        for k, v in extra: self.send_header(k, v)
        self.end_headers()
        if not head: self.wfile.write(body)

    def host(self): return self.headers.get("Host") or f"127.0.0.1:{self.server.server_address[1]}"
    def device(self): return self.headers.get("X-Device-Id") or self.headers.get("Authorization") or "anonymous"
    def fail(self, code, msg): self.send(code, {"code": code, "msg": msg, "data": None})

    def route(self, method):
        u = urllib.parse.urlsplit(self.path); self.q = {k: v[-1] for k, v in urllib.parse.parse_qs(u.query).items()}
        path = u.path.strip("/")
        n = int(self.headers.get("Content-Length") or 0); self.raw = self.rfile.read(n) if n else b""
        for m, pat, fn, auth in ROUTES:
            g = re.fullmatch(pat, path)
            if m == method and g:
                if auth and not re.match(r"Bearer \S", self.headers.get("Authorization") or ""):
                    return self.fail(401, "missing bearer token")
                try: return fn(self, *g.groups())
                except ValueError as e: return self.fail(400, str(e))
        self.fail(404, f"no endpoint {method} /{path}")

    def do_GET(self): self.route("GET")
    def do_POST(self): self.route("POST")
    def do_DELETE(self): self.route("DELETE")
    def do_HEAD(self): self.route("HEAD")
    def log_message(self, fmt, *args): sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    # -- request bodies
    def json_body(self):
        try: return json.loads(self.raw or b"{}")
        except json.JSONDecodeError as e: raise ValueError(f"bad JSON: {e}")

    def multipart(self, tid):
        m = re.search(r'boundary="?([^";]+)', self.headers.get("Content-Type", ""))
        if not m: raise ValueError("expected multipart/form-data")
        fields, files = {}, {}
        for part in self.raw.split(b"--" + m.group(1).encode())[1:-1]:
            head, _, data = part[2:].partition(b"\r\n\r\n"); head = head.decode("utf-8", "replace"); data = data[:-2]
            name = (re.search(r'[; ]name="([^"]*)"', head) or [None, ""])[1]; fn = re.search(r'filename="([^"]*)"', head)
            if fn:
                path = os.path.join(S.uploads, f"{tid}-{name}{os.path.splitext(fn.group(1))[1][:8]}")
                open(path, "wb").write(data); files[name] = path
            else: fields[name] = data.decode("utf-8", "replace")
        return fields, files

    # -- endpoints
    def start(self, kind, req, files=None, tid=None, cost=None):
        """Charges the device, stores the task and queues it (worked after --delay seconds); None when out of credit."""
        cost = DATA["tokenCosts"].get(kind, 0) if cost is None else cost
        if not S.charge(self.device(), cost): return self.fail(402, "insufficient credits")
        token = (req.get("firebaseToken") or "").strip()
        with S.lock:
            target = token or S.d["devices"].get(self.device()) or self.device()
            tid = tid or S.new_id(kind, self.device(), json.dumps(req, sort_keys=True))
            S.d["tasks"][tid] = {"taskId": tid, "kind": kind, "device": self.device(), "target": target, "host": self.host(),
                                 "cost": cost, "status": "pending", "createdAt": iso(time.time()), "updatedAt": iso(time.time()),
                                 "request": req, "files": files or {}, "result": None, "songs": []}
            S.save()
        threading.Timer(DELAY, JOBS.put, [tid]).start(); return tid

    def post_json(self, kind):
        req = self.json_body()
        if kind in ("generate", "lyrics") and not (req.get("prompt") or req.get("style") or "").strip():
            raise ValueError("prompt is empty")
        if kind == "upload-cover" and not req.get("uploadUrl"): raise ValueError("uploadUrl is empty")
        files = {}
        if kind in ("separate-vocal", "split-stem"):
            src = find_audio(req.get("taskId"), req.get("audioId"))
            if not src: return self.fail(404, "no song with that taskId/audioId")
            files["source"] = src; req["_origin"] = "files/" + os.path.basename(src)
        if kind == "upload-cover":
            files["source"] = self.fetch(req["uploadUrl"])
        tid = self.start(kind, req, files)
        if tid: self.send(200, {"code": 200, "msg": "success", "data": {"taskId": tid}})

    def fetch(self, url):
        """upload-cover: the song behind uploadUrl (a file of this server, or fetched); None -> made from the URL text."""
        m = re.search(r"/files/([^/?#]+)$", urllib.parse.urlsplit(url).path)
        if m and ensure_file(m.group(1)): return ensure_file(m.group(1))
        try:
            if not url.startswith(("http://", "https://")): return None
            data = urllib.request.urlopen(url, timeout=10).read(30 << 20)
            path = os.path.join(S.uploads, hashlib.sha1(url.encode()).hexdigest()[:16]); open(path, "wb").write(data); return path
        except Exception: return None

    def post_multipart(self, kind):
        tid = S.new_id(kind, self.device(), len(self.raw))
        fields, files = self.multipart(tid)
        need = {"generate-from-image": ["image"], "generate-from-hum": ["audio"], "voice-train": ["voice", "audio"],
                "voice-clone": ["audio"], "video": ["character_image"]}[kind]
        for k in need:
            if k not in files: raise ValueError(f"file part '{k}' is missing")
        cost = None
        if kind == "voice-clone" and fields.get("model_name") in S.d.setdefault("voices", {}):
            files["voice"] = S.d["voices"][fields["model_name"]]        # the recording that model was trained from
        if kind == "video":
            va = {a["name"]: a["tokenCost"] for a in DATA["videoAssistants"]}
            cost = va.get(fields.get("name"), DATA["videoDefaultCost"])
        if not self.start(kind, fields, files, tid=tid, cost=cost): return
        if kind == "video":
            return self.send(200, {"code": 200, "msg": "success", "data": {"triggerId": tid, "name": fields.get("name", ""), "creditCost": cost, "status": "pending"}})
        data = {"taskId": tid}
        if kind == "voice-train":
            data["modelId"] = "voice-" + hashlib.sha1(open(files["voice"], "rb").read()).hexdigest()[:16]
            with S.lock: S.d.setdefault("voices", {})[data["modelId"]] = files["voice"]; S.save()
        self.send(200, {"code": 200, "msg": "success", "data": data})

    def status(self):
        tid = self.q.get("taskId", ""); sm = samples_status(tid)
        if sm is not None:
            task = {"taskId": tid, "status": "completed", "generationType": "sample", "request": {},
                    "result": {"code": 200, "msg": "success", "data": {"task_id": tid, "callbackType": "complete", "data": sm}}}
        else:
            t = S.d["tasks"].get(tid)
            if not t: return self.fail(404, "task not found")
            req = {k: {"true": True, "false": False}.get(v, v) if isinstance(v, str) else v
                   for k, v in t["request"].items() if not k.startswith("_")}
            task = {"_id": t["taskId"], "taskId": t["taskId"], "packageName": req.get("packageName") or self.headers.get("package-name"),
                    "userId": t["device"], "firebaseToken": req.get("firebaseToken"), "status": t["status"], "provider": "stand-in",
                    "generationType": req.get("generationType") or t["kind"], "createdAt": t["createdAt"], "updatedAt": t["updatedAt"],
                    "__v": 0, "request": req, "result": t["result"]}
        self.send(200, {"code": 200, "msg": "success", "data": {"task": task}})

    def user_songs(self):
        out = [{"taskId": t["taskId"] + ("-next-option" if i else ""), "title": s["title"], "duration": s["duration"],
                "audioFiles": [{"fileType": "audio", "url": s["audio_url"], "mimeType": "audio/mpeg" if s["audio_url"].endswith(".mp3") else "audio/wav"}],
                "coverImageUrl": s["image_url"], "createdAt": t["createdAt"]} for t, i, s in history_songs(self.device())]
        self.send(200, {"data": out[: int(self.q.get("limit") or 100)]})

    def delete(self, kind, tid):
        t = S.d["tasks"].get(tid.replace("-next-option", ""))
        if not t or t["device"] != self.device() or (t["kind"] == "video") != (kind == "video") or t.get("deleted"):
            return self.fail(404, "not found")
        with S.lock: t["deleted"] = True; S.save()
        self.send(200, {"code": 200, "msg": "deleted", "data": {"id": tid}})

    def user_videos(self):
        with S.lock: tasks = list(S.d["tasks"].values())
        vids = sorted((t for t in tasks if t["kind"] == "video" and t["status"] == "completed"
                       and not t.get("deleted") and t["device"] == self.device()), key=lambda t: t["createdAt"], reverse=True)
        self.send(200, {"data": [{"triggerId": t["taskId"], "videoUrl": t["result"]["videoUrl"], "createdAt": t["createdAt"],
                                  "workflowName": t["request"].get("name")} for t in vids][: int(self.q.get("limit") or 100)]})

    def discover(self):
        cats = {c["id"]: c for c in DATA["discoverCategories"]}
        made = [{"id": s["id"], "title": s["title"], "description": s["prompt"][:80], "artist": "You", "coverImageUrl": s["image_url"],
                 "audioUrl": s["audio_url"], "genres": [g for g in (s["tags"] or "").split()[:2]], "tags": [t["kind"]], "categoryId": "fresh"}
                for t, i, s in history_songs(None)][:20]
        self.send(200, {"code": 200, "msg": "success", "data": [dict(d, category=cats[d["categoryId"]]) for d in DATA["discover"] + made]})

    def credits(self):
        with S.lock: a = S.account(self.device()); S.save()
        fd = {"renewable": a["renewable"], "purchased": a["purchased"], "total": a["renewable"] + a["purchased"]}
        self.send(200, dict(fd, creditMode="token_based", nextResetDate=iso(a["resetAt"] + DATA["renewalDays"] * 86400),
                            features={"suno": fd, "video": fd}, renewalPeriod="weekly"))

    def files(self, name, head=False):
        path = ensure_file(name) if "/" not in name and ".." not in name else None
        if not path: return self.fail(404, "no such file")
        size = os.path.getsize(path); ctype = {".mp3": "audio/mpeg", ".wav": "audio/wav", ".png": "image/png", ".mp4": "video/mp4",
                                                ".jpg": "image/jpeg", ".jpeg": "image/jpeg"}.get(os.path.splitext(name)[1], "application/octet-stream")
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range") or "")
        a, b = (int(m.group(1) or 0), int(m.group(2) or size - 1)) if m and (m.group(1) or m.group(2)) else (0, size - 1)
        if m and not m.group(1) and m.group(2): a, b = max(0, size - int(m.group(2))), size - 1
        with open(path, "rb") as f: f.seek(a); body = f.read(max(0, min(b, size - 1) - a + 1))
        extra = [("Accept-Ranges", "bytes")] + ([("Content-Range", f"bytes {a}-{a + len(body) - 1}/{size}")] if m else [])
        self.send(206 if m else 200, body=body, ctype=ctype, head=head, extra=extra)

    def fcm_register(self):
        token = (self.json_body().get("token") or "").strip()
        if not token: raise ValueError("token is empty")
        with S.lock:
            dev = self.headers.get("X-Device-Id")
            if dev:
                S.d["devices"][dev] = token; S.d["queues"].setdefault(token, []).extend(S.d["queues"].pop(dev, []))
            S.save()
        self.send(200, {"token": token, "registered": True})

    def fcm_messages(self):
        with S.lock: msgs = S.d["queues"].pop(self.q.get("token", ""), []); S.save()
        self.send(200, msgs)

L = lambda key: (lambda h, *a: h.send(200, DATA[key]))
ROUTES = [
    ("POST", r"suno/(generate|lyrics|upload-cover|separate-vocal|split-stem)", Handler.post_json, True),
    ("POST", r"suno/(generate-from-image|generate-from-hum|voice-train|voice-clone)", Handler.post_multipart, True),
    ("POST", r"video/generate", lambda h: h.post_multipart("video"), True),
    ("GET", r"suno/status", Handler.status, True),
    ("GET", r"suno/user-songs", Handler.user_songs, True),
    ("DELETE", r"suno/songs/([^/]+)", lambda h, i: h.delete("song", i), True),
    ("GET", r"video/v2/user-videos", Handler.user_videos, True),
    ("DELETE", r"video/generated/([^/]+)", lambda h, i: h.delete("video", i), True),
    ("GET", r"suno/discover", Handler.discover, False),
    ("GET", r"v1/songs", L("sampleSongs"), False), ("GET", r"v1/song_tutorials", L("songTutorials"), False),
    ("GET", r"v1/video_tutorials", L("videoTutorials"), False), ("GET", r"v1/other_vocals", L("otherVocals"), False),
    ("GET", r"v1/video_styles_v2", lambda h: h.send(200, [f for f in DATA["videoStyles"] if f["type"] == h.q.get("type", f["type"])
                                                          and str(f["version"]) == h.q.get("version", str(f["version"]))]), False),
    ("GET", r"users/me/credits/v2", Handler.credits, True),
    ("GET", r"subscription-tiers/([^/]+)", lambda h, pn: h.send(200, [dict(t, packageName=pn) for t in DATA["subscriptionTiers"]]), False),
    ("GET", r"token-packages/([^/]+)", lambda h, pn: h.send(200, DATA["tokenPackages"]), False),
    ("GET", r"suno/token-costs", lambda h: h.send(200, {"code": 200, "msg": "success", "data": DATA["tokenCosts"]}), False),
    ("GET", r"video-assistants", L("videoAssistants"), True),
    ("GET", r"files/([^/]+)", Handler.files, False), ("HEAD", r"files/([^/]+)", lambda h, n: h.files(n, head=True), False),
    ("POST", r"fcm/register", Handler.fcm_register, False), ("GET", r"fcm/messages", Handler.fcm_messages, False),
]
JOBS, DELAY = queue.Queue(), 2.0

def main():
    global S, DELAY
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument("--port", type=int, default=8765); ap.add_argument("--data-dir")
    ap.add_argument("--delay", type=float, default=2.0, help="seconds a task waits before it is worked")
    o = ap.parse_args()
    S = State(o.data_dir or os.path.join(tempfile.gettempdir(), f"aimusic-server-{o.port}"))
    register_assets(DATA)
    DELAY = o.delay
    for _ in range(2): threading.Thread(target=worker, args=(JOBS,), daemon=True).start()
    for t in S.d["tasks"].values():                                  # tasks left unfinished by a previous run
        if t["status"] in ("pending", "processing"): JOBS.put(t["taskId"])
    srv = ThreadingHTTPServer(("127.0.0.1", o.port), Handler); srv.daemon_threads = True
    print(f"listening on http://127.0.0.1:{srv.server_address[1]}/ (data in {S.root})", flush=True)
    try: srv.serve_forever()
    except KeyboardInterrupt: pass

if __name__ == "__main__":
    main()
