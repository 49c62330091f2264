#!/usr/bin/env python3
# Stand-in server (not the real services, which are not reachable here) for:
#  - www.worldweatheronline.com/feed/premium-weather-v2.ashx (current weather and 7 days),
#  - api.worldweatheronline.com/free/v1/search.ashx (city search),
#  - thumbnail hosts clip.videohub.example and img.youtube.com (files under stubs/thumbs/<host>/).
# Answers from its own small data set by the query. stubs/hosts points those names at 127.0.0.1.
# Start: python3 stubs/weather_server.py  (listens on 127.0.0.1:80)
import json
import os
import re
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

THUMBS = os.path.join(os.path.dirname(os.path.realpath(__file__)), 'thumbs')

# name, country, lat, lon, UTC offset (h), sunrise, sunset, humidity %, pressure mb, visibility km,
# wind km/h, seven days of (weather code, high F, low F)
CITIES = [
    ('Hanoi', 'Vietnam', 21.033, 105.850, 7, '05:32 AM', '06:38 PM', 78, 1008, 10, 11,
     [(116, 91, 79), (176, 88, 78), (296, 84, 77), (119, 86, 77), (113, 90, 78), (113, 92, 79), (116, 91, 80)]),
    ('Beijing', 'China', 39.929, 116.388, 8, '04:52 AM', '07:40 PM', 45, 1006, 10, 14,
     [(113, 88, 68), (113, 90, 70), (116, 86, 69), (119, 82, 66), (176, 79, 64), (116, 84, 66), (113, 87, 68)]),
    ('Shanghai', 'China', 31.222, 121.458, 8, '04:53 AM', '07:00 PM', 72, 1009, 10, 16,
     [(119, 84, 73), (296, 79, 72), (296, 78, 71), (176, 81, 72), (116, 85, 73), (113, 87, 74), (116, 86, 75)]),
    ('Guangzhou', 'China', 23.117, 113.250, 8, '05:45 AM', '07:11 PM', 81, 1005, 9, 9,
     [(176, 91, 79), (296, 88, 78), (176, 89, 79), (116, 92, 80), (119, 90, 79), (296, 87, 78), (176, 89, 79)]),
    ('Chengdu', 'China', 30.667, 104.067, 8, '06:05 AM', '08:05 PM', 70, 1004, 8, 6,
     [(119, 86, 71), (119, 85, 70), (176, 82, 70), (296, 78, 68), (119, 83, 69), (116, 86, 71), (116, 88, 72)]),
    ('Nanjing', 'China', 32.062, 118.778, 8, '05:00 AM', '07:14 PM', 68, 1008, 10, 13,
     [(116, 89, 73), (113, 91, 74), (119, 87, 73), (296, 80, 71), (176, 82, 71), (116, 86, 72), (113, 90, 73)]),
    ('Tokyo', 'Japan', 35.690, 139.692, 9, '04:26 AM', '06:59 PM', 66, 1011, 10, 15,
     [(113, 82, 69), (116, 81, 70), (119, 79, 69), (296, 75, 68), (176, 77, 68), (116, 80, 69), (113, 83, 70)]),
]
HOURS = [0, 300, 600, 900, 1200, 1500, 1800, 2100]
SHAPE = [0.1, 0.0, 0.2, 0.6, 0.9, 1.0, 0.7, 0.3]
NO_MATCH = {'data': {'error': [{'msg': 'Unable to find any matching weather location to the query submitted!'}]}}


def hhmm(s):
    t = datetime.strptime(s, '%I:%M %p')
    return t.hour * 100 + t.minute


def find_city(q):
    m = re.match(r'^\s*(-?\d+(?:\.\d+)?)\s*,\s*(-?\d+(?:\.\d+)?)\s*$', q)
    if m:
        lat, lon = float(m.group(1)), float(m.group(2))
        return min(CITIES, key=lambda c: (c[2] - lat) ** 2 + (c[3] - lon) ** 2)
    name = q.split(',')[0].strip().lower()
    return next((c for c in CITIES if c[0].lower() == name), None)


def hourly(c, day, t):
    code, hi, lo = c[11][day]
    i = HOURS.index(t)
    return {'time': str(t), 'tempF': str(round(lo + (hi - lo) * SHAPE[i])), 'weatherCode': str(code),
            'isdaytime': 'yes' if hhmm(c[5]) <= t < hhmm(c[6]) else 'no',
            'humidity': str(c[7] + (8 if code in (176, 296) else 0) - round(SHAPE[i] * 10)),
            'pressure': str(c[8] - day % 2),
            'visibility': str(c[9] - (3 if code == 296 else 0)), 'windspeedKmph': str(c[10] + i + day)}


def weather(c, days):
    now = datetime.now(timezone.utc) + timedelta(hours=c[4])
    cur = hourly(c, 0, HOURS[now.hour // 3])
    del cur['time']
    cur['temp_F'] = cur.pop('tempF')
    cur['isdaytime'] = 'yes' if hhmm(c[5]) <= now.hour * 100 + now.minute < hhmm(c[6]) else 'no'
    cur['observation_time'] = now.strftime('%I:%M %p')
    week = [{'date': (now + timedelta(days=d)).strftime('%Y-%m-%d'),
             'astronomy': [{'sunrise': c[5], 'sunset': c[6]}],
             'maxtempF': str(c[11][d][1]), 'mintempF': str(c[11][d][2]),
             'hourly': [hourly(c, d, t) for t in HOURS]} for d in range(days)]
    return {'data': {'current_condition': [cur], 'nearest_area': [area(c)], 'weather': week}}


def area(c):
    return {'areaName': [{'value': c[0]}], 'country': [{'value': c[1]}],
            'latitude': '%.3f' % c[2], 'longitude': '%.3f' % c[3]}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        u = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(u.query).items()}
        if u.path == '/feed/premium-weather-v2.ashx':
            c = find_city(q.get('q', ''))
            days = max(1, min(7, int(q.get('num_of_days', '7'))))
            self.send(200, 'application/json', json.dumps(weather(c, days) if c else NO_MATCH).encode())
        elif u.path == '/free/v1/search.ashx':
            s = q.get('q', '').strip().lower().replace(' ', '')
            found = [area(c) for c in CITIES if s and s in c[0].lower().replace(' ', '')]
            found = found[:int(q.get('num_of_results', '10'))]
            body = {'search_api': {'result': found}} if found else NO_MATCH
            self.send(200, 'application/json', json.dumps(body).encode())
        else:
            host = (self.headers.get('Host') or '').split(':')[0].lower()
            f = os.path.realpath(os.path.join(THUMBS, host, u.path.lstrip('/')))
            if host and f.startswith(os.path.join(THUMBS, host) + os.sep) and os.path.isfile(f):
                with open(f, 'rb') as fh:
                    self.send(200, 'image/jpeg', fh.read())
            else:
                self.send(404, 'text/plain', b'Not found')

    def send(self, status, ctype, body):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', 80), Handler).serve_forever()
