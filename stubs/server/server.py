# Stand-in for the app's server (http://203.0.113.10) and for Weibo's users/show API: a small working replacement for tests and local runs, data in memory, seeded from data.json.
"""Usage: python3 server.py <port>   (port 0 = any free port; prints "listening on <port>").

Reached as an HTTP proxy (absolute-form request targets) or directly (origin-form).
Routing is by path only. All state lives in memory and is lost on exit.
"""
import email.parser
import email.policy
import itertools
import json
import os
import secrets
import sys
import threading
import time
import traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_ARTICLES, PAGE_COMMENTS = 5, 10
TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg',
         '.apk': 'application/vnd.android.package-archive'}

with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
ACCOUNTS = {a['_id']: a for a in DATA['accounts']}
ARTICLES = {a['_id']: a for a in DATA['articles']}
WEIBO = {p['idstr']: p for p in DATA['weibo']}
VERSION = DATA['version']
FILES = {}  # path -> bytes: placeholders in files/ and uploaded pictures
for name in os.listdir(os.path.join(HERE, 'files')):
    with open(os.path.join(HERE, 'files', name), 'rb') as f:
        FILES['/files/' + name] = f.read()
LOCK = threading.Lock()
COUNTER = itertools.count(1000)


def new_id(prefix):
    return prefix + str(next(COUNTER))


def now_ms():
    return int(time.time() * 1000)


def err(status, message):
    return {'status': status, 'error': message}


NOT_LOGGED_IN = err(401, '请先登录')
NO_ARTICLE = err(404, '文章不存在')


def user_json(uid):
    a = ACCOUNTS.get(uid, {})
    return {'_id': uid, 'nickname': a.get('nickname', ''), 'avatar': a.get('avatar', '')}


def article_json(art, uid):
    return {'_id': art['_id'], 'create_at': str(art['create_at']), 'body': art['body'],
            'praise': len(art['praisers']), 'comment': len(art['comments']),
            'praise_status': uid in art['praisers'], 'hits': art['hits'],
            'cover': art['cover'], 'pics': list(art['pics']), 'user': user_json(art['user'])}


def comment_json(c):
    return {'_id': c['_id'], 'create_at': str(c['create_at']), 'body': c['body'],
            'praise': 0, 'user': user_json(c['user'])}


def account_json(a):
    keys = ('_id', 'token', 'nickname', 'avatar', 'gender', 'city_name')
    return {k: a.get(k, '') for k in keys}


def newest_first(arts):
    # reversed first so that, on equal create_at, the later-added article comes first
    return sorted(reversed(list(arts)), key=lambda a: a['create_at'], reverse=True)


def page_of(items, page, size):
    try:
        page = max(int(page), 1)
    except (TypeError, ValueError):
        page = 1
    return items[(page - 1) * size:page * size]


# ---- endpoints: each takes the form fields (dict of str) and returns a JSON object ----

def update(f):
    try:
        current = int(f.get('version', '0'))
    except ValueError:
        current = 0
    if VERSION['code'] > current:
        return {'action': True, 'hint': VERSION['hint'],
                'data': {'html': VERSION['html'], 'file': VERSION['file']}}
    return {'action': False}


def articles(f):
    arts = page_of(newest_first(ARTICLES.values()), f.get('page'), PAGE_ARTICLES)
    return {'status': 200, 'data': [article_json(a, f.get('uid')) for a in arts]}


def user(f):
    uid = f.get('user')
    if uid not in ACCOUNTS:
        return err(404, '用户不存在')
    arts = newest_first(a for a in ARTICLES.values() if a['user'] == uid)
    return {'status': 200, 'user': user_json(uid),
            'articles': [article_json(a, f.get('uid')) for a in arts]}


def comments(f):
    art = ARTICLES.get(f.get('id'))
    if not art:
        return NO_ARTICLE
    cs = sorted(art['comments'], key=lambda c: c['create_at'])
    return {'status': 200, 'data': [comment_json(c) for c in page_of(cs, f.get('page'), PAGE_COMMENTS)]}


def add_comment(f):
    uid = f.get('uid')
    if uid not in ACCOUNTS:
        return NOT_LOGGED_IN
    art = ARTICLES.get(f.get('id'))
    if not art:
        return NO_ARTICLE
    c = {'_id': new_id('c'), 'user': uid, 'body': f.get('body', ''), 'create_at': now_ms()}
    art['comments'].append(c)
    return {'status': 200, 'data': comment_json(c)}


def praise(f):
    uid = f.get('uid')
    if uid not in ACCOUNTS:
        return NOT_LOGGED_IN
    art = ARTICLES.get(f.get('id'))
    if not art:
        return NO_ARTICLE
    if uid in art['praisers']:
        art['praisers'].remove(uid)
    else:
        art['praisers'].append(uid)
    return {'status': 200, 'praise': len(art['praisers']), 'praise_status': uid in art['praisers']}


def hits(f):
    art = ARTICLES.get(f.get('id'))
    if not art:
        return NO_ARTICLE
    art['hits'] += 1
    return {'status': 200, 'hits': art['hits']}


def login(f):
    acc = next((a for a in ACCOUNTS.values() if a.get('account') == f.get('account')), None)
    if not f.get('account') or not acc:
        return err(404, '账户不存在')
    if acc.get('password') != f.get('password'):
        return err(403, '密码错误')
    return {'status': 200, 'data': account_json(acc)}


def auth(f):
    kind, auth_id = f.get('type'), f.get('authId')
    if not kind or not auth_id:
        return err(400, '缺少授权信息')
    acc = next((a for a in ACCOUNTS.values()
                if a.get('auth_type') == kind and a.get('authId') == auth_id), None)
    if not acc:
        acc = {'_id': new_id('u'), 'token': secrets.token_hex(16),
               'auth_type': kind, 'authId': auth_id}
        ACCOUNTS[acc['_id']] = acc
    for k in ('nickname', 'avatar', 'gender', 'city_name'):
        if k in f:
            acc[k] = f[k]
    return {'status': 200, 'data': dict(account_json(acc), authId=auth_id)}


def post_article(f, uploads):
    if f.get('uid') not in ACCOUNTS:
        return NOT_LOGGED_IN
    body = f.get('body', '')
    if not 6 <= len(body) <= 100:
        return err(400, '内容长度应为6到100个字')
    if not uploads:
        return err(400, '请选择图片')
    if f.get('cover') not in [name for name, _ in uploads]:
        return err(400, '请选择封面')
    art_id = new_id('a')
    pics, cover = [], None
    for name, data in uploads:
        path = '/uploads/%s/%s' % (art_id, name)
        FILES[path] = data
        pics.append(path)
        if cover is None and name == f['cover']:
            cover = path
    ARTICLES[art_id] = {'_id': art_id, 'user': f['uid'], 'body': body, 'create_at': now_ms(),
                        'cover': cover, 'pics': pics, 'hits': 0, 'praisers': [], 'comments': []}
    return {'status': 200}


ROUTES = {'/update': update, '/api/v1/public/articles': articles, '/api/v1/public/user': user,
          '/api/v1/public/comments': comments, '/api/v1/account/addComment': add_comment,
          '/api/v1/public/praise': praise, '/api/v1/public/hits': hits,
          '/api/v1/account/login': login, '/api/v1/account/auth': auth}


def utf8(s):
    """Header text the email parser read as ASCII with surrogateescape -> proper UTF-8 text."""
    try:
        return s.encode('ascii', 'surrogateescape').decode('utf-8')
    except UnicodeError:
        return s


def parse_multipart(ctype, body):
    """Returns (text fields, [(filename, bytes)] in part order)."""
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b'Content-Type: ' + ctype.encode('latin-1') + b'\r\n\r\n' + body)
    fields, uploads = {}, []
    for part in msg.iter_parts():
        filename = part.get_filename()
        data = part.get_payload(decode=True) or b''
        if filename:
            name = utf8(filename).replace('\\', '/').rsplit('/', 1)[-1]
            uploads.append((name, data))
        else:
            name = utf8(part.get_param('name', '', header='content-disposition'))
            fields.setdefault(name, data.decode('utf-8', 'replace'))
    return fields, uploads


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, *args):
        pass

    def send(self, code, data, ctype='application/json; charset=utf-8'):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read_body(self):
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def handle_safely(self, work):
        try:
            with LOCK:
                code, data, *ctype = work()
            self.send(code, data, *ctype)
        except Exception:
            traceback.print_exc()
            self.send(500, {'error': '服务器错误'})

    def do_GET(self):
        target = urlsplit(self.path)
        self.handle_safely(lambda: self.get(unquote(target.path), parse_qs(target.query)))

    def get(self, path, query):
        if path == '/2/users/show.json':
            if not query.get('access_token', [''])[0]:
                return 403, {'error': 'invalid_access_token'}
            profile = WEIBO.get(query.get('uid', [''])[0])
            if not profile:
                return 400, {'error': 'User does not exists!'}
            return 200, profile
        if path in FILES:
            ext = os.path.splitext(path)[1].lower()
            return 200, FILES[path], TYPES.get(ext, 'application/octet-stream')
        return 404, {'error': '文件不存在'}

    def do_POST(self):
        target = urlsplit(self.path)
        body = self.read_body()
        self.handle_safely(lambda: self.post(target.path, body))

    def post(self, path, body):
        ctype = self.headers.get('Content-Type', '')
        if path == '/api/v1/account/article':
            if not ctype.lower().startswith('multipart/'):
                return 200, err(400, '请求格式错误')
            return 200, post_article(*parse_multipart(ctype, body))
        if path not in ROUTES:
            return 404, {'error': '接口不存在'}
        form = parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True)
        return 200, ROUTES[path]({k: v[0] for k, v in form.items()})


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('listening on', server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
