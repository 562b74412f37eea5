#!/usr/bin/env python3
# Writes the small solid-colour PNG pictures in upload/ (run from stubs/data).
import os, struct, zlib

PICTURES = {
	"4001.png": (200, 60, 60),
	"4002.png": (60, 160, 80),
	"9001.png": (60, 90, 200),
	"15001.png": (220, 170, 40),
	"15101.png": (130, 60, 180),
	"push1.png": (40, 170, 170),
}
WIDTH, HEIGHT = 120, 80

def chunk(kind, data):
	body = kind + data
	return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xffffffff)

def png(rgb):
	row = b"\x00" + bytes(rgb) * WIDTH
	raw = row * HEIGHT
	return (b"\x89PNG\r\n\x1a\n"
		+ chunk(b"IHDR", struct.pack(">IIBBBBB", WIDTH, HEIGHT, 8, 2, 0, 0, 0))
		+ chunk(b"IDAT", zlib.compress(raw, 9))
		+ chunk(b"IEND", b""))

here = os.path.dirname(os.path.abspath(__file__))
os.makedirs(os.path.join(here, "upload"), exist_ok=True)
for name, rgb in sorted(PICTURES.items()):
	with open(os.path.join(here, "upload", name), "wb") as f:
		f.write(png(rgb))
	print(name, rgb)
